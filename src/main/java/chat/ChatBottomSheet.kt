/*
 * Shows the meeting chat as a bottom sheet: a message list fed by the Dyte client, a text box with
 * a send button, and an image button that picks images and sends them. onViewCreated builds the
 * list from the client's current messages and then registers chatListener, whose onChatUpdates
 * feeds every later list into updateChatVisibility until onDestroyView removes it. The image
 * button either opens the document chooser at once or stores the same action in
 * onPermissionGranted and asks for permission first. onActivityResult turns the picked URIs into
 * name and path pairs through the content resolver and sends each one as an image message.
 */
package chat

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.UiKitHolder
import app.common.dyteUIKit
import app.imagefile.ImageFile
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dyte.io.uikit.R
import io.dyte.core.DyteMobileClient
import io.dyte.core.listeners.DyteMeetingRoomEventsListener
import io.dyte.core.models.DyteChatMessage

class ChatBottomSheet : BottomSheetDialogFragment() {

    /**
     * Resolved on first access, not when the fragment is constructed, so the kit holder is only
     * read once the view or a click needs the client.
     */
    private val dyteClient: DyteMobileClient by lazy { UiKitHolder.dyteUIKit.client }

    /**
     * These three are assigned in onViewCreated, and reading any of them earlier throws
     * UninitializedPropertyAccessException, so updateChatVisibility must not run before the view
     * is built.
     */
    private lateinit var messageListAdapter: ChatRecyclerViewAdapter
    private lateinit var emptyChatView: LinearLayout
    private lateinit var chatRecyclerView: RecyclerView

    /**
     * Registered as the last step of onViewCreated and removed in onDestroyView, so chat updates
     * only arrive while the views above exist.
     */
    private val chatListener = object: DyteMeetingRoomEventsListener{
        override fun onChatUpdates(messages: List<DyteChatMessage>) {
            super.onChatUpdates(messages)
            updateChatVisibility(messages)
        }
    }

    /**
     * Set by the image button just before a permission request, and called by the launcher below
     * only when the user grants it.
     */
    lateinit var onPermissionGranted: () -> Unit
    /**
     * Created in a field initializer because the result launcher must be registered before the
     * fragment is started; registering later in the lifecycle throws.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { success ->
            if (success)
                onPermissionGranted()
            else {
                showPermissionDeniedDialog()
            }
        }

    /**
     * Shows the list when there are messages and the empty placeholder otherwise. On an empty list
     * the adapter keeps its old contents and is only hidden.
     */
    private fun updateChatVisibility(messages: List<DyteChatMessage>) {
        if (!isAdded) return // Ignore updates while the fragment is not attached

        if (messages.isNotEmpty()) {
            emptyChatView.visibility = View.GONE
            chatRecyclerView.visibility = View.VISIBLE
            // Copied into a new ArrayList so the adapter gets its own list instance instead of the
            // one the caller passed in.
            messageListAdapter.submitList(ArrayList(messages))
        } else {
            emptyChatView.visibility = View.VISIBLE
            chatRecyclerView.visibility = View.GONE
        }
    }

    private fun showPermissionDeniedDialog() {
        AlertDialog.Builder(requireContext()).apply {
            setTitle("Feature unavailable")
            setMessage("We require the Storage permission in order to send images in chat, but it has been permanently denied. Please enable the \"Storage\" permission from app settings.")
            setPositiveButton("Got it") { _, _ -> }
            show()
        }
    }

    /**
     * setStyle has to come before the dialog is created, which is why it is applied here ahead of
     * super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.AppBottomSheetDialogTheme
        )
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.bottom_sheet_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireDialog() as BottomSheetDialog).dismissWithAnimation = true

        // Rounded background for the input field. The corner radius is three times the theme's
        // small stroke, so a stroke of 2 gives a radius of 6.
        val drawable = GradientDrawable().apply {
            setColor(dyteUIKit.theme.textColors.dark900.color)
            cornerRadius = (dyteUIKit.theme.stroke.sm * 3).toFloat()
        }

        val chatEditText = view.findViewById<TextInputEditText>(R.id.editTextChatMessage)
        val textInputLayout = view.findViewById<TextInputLayout>(R.id.textInputLayoutEditTextChatMessage)
        textInputLayout.background = drawable

        chatRecyclerView = view.findViewById(R.id.recyclerViewChatList)

        // Vertical and not reversed, so the first message in the list is drawn at the top.
        val layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )
        layoutManager.reverseLayout = false
        chatRecyclerView.layoutManager = layoutManager


        // The participant map is a snapshot of the active participants keyed by id, taken once at
        // this point together with the messages already present.
        messageListAdapter = ChatRecyclerViewAdapter(
            dyteClient.participants.active.associateBy { it.id },
            ArrayList(dyteClient.chat.messages)
        )
        chatRecyclerView.adapter = messageListAdapter

        emptyChatView = view.findViewById(R.id.linearLayoutEmptyChatView)

        val sendImage = view.findViewById<Button>(R.id.buttonImage)

        // With the permission already held, the chooser opens directly. Otherwise the same chooser
        // launch is deferred until the request below is answered.
        sendImage.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val intent = Intent().apply {
                    type = "image/*"
                    action = Intent.ACTION_OPEN_DOCUMENT
                    addCategory(Intent.CATEGORY_OPENABLE)
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                // The chooser allows multiple selection, and its result comes back through
                // onActivityResult under IMAGE_CHOOSER_ACTIVITY_REQUEST_CODE.
                startActivityForResult(
                    Intent.createChooser(
                        intent,
                        "Select images"
                    ),
                    IMAGE_CHOOSER_ACTIVITY_REQUEST_CODE
                )
            } else {
                // Stored as a closure rather than run now, because the permission answer arrives
                // asynchronously in the launcher callback.
                onPermissionGranted = {
                    val intent = Intent().apply {
                        action = Intent.ACTION_OPEN_DOCUMENT
                        type = "image/*"
                        addCategory(Intent.CATEGORY_OPENABLE)
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                    startActivityForResult(
                        Intent.createChooser(
                            intent,
                            "Select images"
                        ),
                        IMAGE_CHOOSER_ACTIVITY_REQUEST_CODE
                    )
                }
                requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        val sendButton = view.findViewById<Button>(R.id.buttonSend)

        sendButton.setOnClickListener {
            val message = chatEditText.text.toString()
            // Only the empty string is skipped, so a message made only of spaces is still sent.
            // The box is cleared only after a send.
            if (message.isNotEmpty()) {
                dyteClient.chat.sendTextMessage(message)
                chatEditText.setText("")
            }
        }

        val chatTitle = view.findViewById<TextView>(R.id.chatTitle)
        chatTitle.setTextColor(dyteUIKit.theme.textColors.dark900.color)
        chatTitle.typeface = ResourcesCompat.getFont(
            requireContext(),
            dyteUIKit.theme.fonts.h1.family
        )

        val noMessagesText = view.findViewById<TextView>(R.id.noMessages)
        noMessagesText.setTextColor(dyteUIKit.theme.textColors.dark900.color)
        noMessagesText.typeface = ResourcesCompat.getFont(
            requireContext(),
            dyteUIKit.theme.fonts.h2.family
        )

        val noMessageStartChat = view.findViewById<TextView>(R.id.noMessagesStartChat)
        noMessageStartChat.setTextColor(dyteUIKit.theme.textColors.dark900.color)
        noMessageStartChat.typeface = ResourcesCompat.getFont(
            requireContext(),
            dyteUIKit.theme.fonts.h2.family
        )

        chatTitle.textSize = dyteUIKit.theme.fontSizes.md.toFloat()
        noMessagesText.textSize = dyteUIKit.theme.fontSizes.md.toFloat()
        noMessageStartChat.textSize = dyteUIKit.theme.fontSizes.sm.toFloat()

        chatEditText.typeface = ResourcesCompat.getFont(
            requireContext(),
            dyteUIKit.theme.fonts.h1.family
        )

        chatEditText.setHintTextColor(dyteUIKit.theme.textColors.lightGrey.color)
        chatEditText.textSize = dyteUIKit.theme.fontSizes.md.toFloat()
        // Draws the current state once before the listener is attached, so the sheet is correct
        // even if no update ever arrives.
        updateChatVisibility(dyteClient.chat.messages)
        dyteClient.addMeetingRoomEventsListener(chatListener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The bottom sheet's frame only exists once the dialog is shown. If it is not found, the
        // sheet keeps its default state.
        dialog.setOnShowListener {
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                    ?: return@setOnShowListener
            BottomSheetBehavior.from(bottomSheet).apply {
                // Opens fully expanded. With skipCollapsed set, dragging down dismisses the sheet
                // instead of stopping at the collapsed height.
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops chat updates from reaching views that are being torn down after this point.
        dyteClient.removeMeetingRoomEventsListener(chatListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IMAGE_CHOOSER_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val files = mutableListOf<ImageFile>()
                    // A multi-item pick arrives in clipData, while a single pick arrives only in
                    // data.data, so each path is handled separately.
                    if (data.clipData != null) {
                        for (i in 0 until (data.clipData?.itemCount ?: 0)) {
                            val fileUri = data.clipData?.getItemAt(i)?.uri
                            // For each URI, asks the resolver for its display name and data
                            // column. The cursor is closed by use, and a null query result simply
                            // skips that item.
                            fileUri?.let { uri ->
                                requireContext().applicationContext.contentResolver.query(
                                    uri,
                                    arrayOf(
                                        OpenableColumns.DISPLAY_NAME,
                                        MediaStore.Images.Media.DATA
                                    ),
                                    null,
                                    null,
                                    null,
                                )
                            }?.use { cursor ->
                                val nameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                                val idx =
                                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                                // Only the first row is read, since a query by one URI yields one
                                // record.
                                cursor.moveToFirst()
                                val name = cursor.getString(nameIndex)
                                val path = cursor.getString(idx)
                                ImageFile(name, path)
                            }?.let {
                                files.add(it)
                            }
                        }

                    } else {
                        data.data?.let { uri ->
                            requireContext().applicationContext.contentResolver.query(
                                uri,
                                arrayOf(
                                    OpenableColumns.DISPLAY_NAME,
                                    MediaStore.Images.Media.DATA
                                ),
                                null,
                                null,
                                null,
                            )
                        }?.use { cursor ->
                            val nameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                            val idx =
                                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                            cursor.moveToFirst()
                            val name = cursor.getString(nameIndex)
                            val path = cursor.getString(idx)
                            ImageFile(name, path)
                        }?.let {
                            files.add(it)
                        }
                    }
                    // Images go out one message per file, in the order they were collected. Files
                    // whose query returned null are never in this list.
                    for (file in files)
                        dyteClient.chat.sendImageMessage(file.path, file.name)
                }
            }
        }
    }
    private companion object {

        /**
         * Used both when starting the chooser and when matching its result, so the two must stay
         * equal.
         */
        const val IMAGE_CHOOSER_ACTIVITY_REQUEST_CODE = 201
    }
}
