/*
 * Pairs a participant with a span and the PanelSize that sizes its tile.
 */
package app.grid

import io.dyte.core.models.DyteMeetingParticipant

data class GridChildData(
    val participant: DyteMeetingParticipant,
    val span: Int,
    val type: PanelSize
)
