/*
 * Shows the pre-join setup screen: it inflates the setup layout, wires the join button to join the
 * room through the shared client, and binds a self-preview tile. The client is read lazily from
 * UiKitHolder. Meeting initialisation is driven by a SetupViewModel scoped to this fragment. Each
 * time the fragment resumes, the preview is redrawn with the local user, but only once that view
 * model has reported ReadyState.
 */
package app.setup

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.common.UiKitHolder
import dyte.io.uikit.R
import dyte.io.uikit.atoms.DyteButton
import dyte.io.uikit.molecules.DyteVideoPeer
import dyte.io.uikit.view.FullScreenErrorView
import dyte.io.uikit.view.FullScreenLoaderView
import io.dyte.core.DyteMobileClient

class SetupFragment : Fragment() {
    /**
     * Resolved on first use, such as the join click or onResume, not when the fragment is
     * constructed.
     */
    val client: DyteMobileClient by lazy { UiKitHolder.dyteUIKit.client }

    private lateinit var viewModel: SetupViewModel

    private lateinit var loaderView: FullScreenLoaderView
    private lateinit var errorView: FullScreenErrorView
    private lateinit var dataContainer: View

    private lateinit var selfPreviewMolecule: DyteVideoPeer


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_setup, container, false)
    }

    @SuppressLint("SetTextI18n", "NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the view model and the init call it starts survive
        // configuration changes instead of running again.
        viewModel = ViewModelProvider(this).get(SetupViewModel::class.java)

        loaderView = view.findViewById(R.id.loaderView)
        errorView = view.findViewById(R.id.errorView)
        dataContainer = view.findViewById(R.id.clDataContainer)
        dataContainer.findViewById<DyteButton>(R.id.btnJoin).setOnClickListener { client.joinRoom() }

        // self preview
        selfPreviewMolecule = view.findViewById(R.id.selfView)
        view.findViewById<View>(R.id.rooView)
    }

    override fun onResume() {
        super.onResume()
        // refresh self
        if (viewModel.state.value == SetupViewModel.ViewState.ReadyState) {
            selfPreviewMolecule.refresh(client.localUser)
        }
    }
}
