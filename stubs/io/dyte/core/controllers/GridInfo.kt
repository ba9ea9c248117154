/*
 * Stand-in for the core client's paging snapshot (the real client can't be had here).
 */
package io.dyte.core.controllers

data class GridInfo(
    val currentPageNumber: Int,
    val pageCount: Int,
    val isNextPagePossible: Boolean,
    val isPreviousPagePossible: Boolean,
    val shouldShowPaginator: Boolean
)
