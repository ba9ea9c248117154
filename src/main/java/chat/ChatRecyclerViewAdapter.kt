/*
 * Binds chat messages into a RecyclerView through ListAdapter. The constructor submits the first
 * list, onBindViewHolder picks the sender name and which body view to show by message type, and
 * the holder caches the three child views. Sender names come from the participants map passed in
 * at construction.
 */
package chat

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import dyte.io.uikit.R
import dyte.io.uikit.screens.chat.DyteImageViewerActivity
import io.dyte.core.models.DyteChatMessage
import io.dyte.core.models.DyteFileMessage
import io.dyte.core.models.DyteImageMessage
import io.dyte.core.models.DyteMeetingParticipant
import io.dyte.core.models.DyteTextMessage

/**
 * Shows each chat message by type under its sender: text as it is, an image loaded from its link
 * (a tap opens it in the image viewer), a file by its name.
 */
class ChatRecyclerViewAdapter(
    private val participants: Map<String, DyteMeetingParticipant>,
    messages: List<DyteChatMessage>
) : ListAdapter<DyteChatMessage, ChatRecyclerViewAdapter.MessageViewHolder>(MessageDiffCallback()) {

    /**
     * The first list goes through submitList like any later one, so getItem reads the differ's
     * current list.
     */
    init {
        submitList(messages)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MessageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false)
    )

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = getItem(position)
        // A participant found under the message's userId supplies the name; if there is no match,
        // the message's own displayName is shown.
        holder.tvSender.text = participants[message.userId]?.name ?: message.displayName
        // Holders are recycled, so both visibilities are reset on every bind; otherwise a text row
        // reusing an image row's holder would keep the image showing and the text hidden.
        holder.tvText.visibility = View.VISIBLE
        holder.ivImage.visibility = View.GONE
        when (message) {
            is DyteTextMessage -> holder.tvText.text = message.message
            is DyteFileMessage -> holder.tvText.text = message.name
            is DyteImageMessage -> {
                holder.tvText.visibility = View.GONE
                holder.ivImage.visibility = View.VISIBLE
                holder.ivImage.load(message.link)
                holder.ivImage.setOnClickListener {
                    // The link is passed under the image_url key, the same key the image viewer
                    // test uses to start the viewer.
                    it.context.startActivity(
                        Intent(it.context, DyteImageViewerActivity::class.java)
                            .putExtra("image_url", message.link)
                    )
                }
            }
        }
    }

    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvSender: TextView = view.findViewById(R.id.tvChatSender)
        val tvText: TextView = view.findViewById(R.id.tvChatText)
        val ivImage: ImageView = view.findViewById(R.id.ivChatImage)
    }

    private class MessageDiffCallback : DiffUtil.ItemCallback<DyteChatMessage>() {
        /**
         * Both checks compare identity. A message counts as unchanged only if the same object is
         * resubmitted; an equal but new instance is treated as a different item.
         */
        override fun areItemsTheSame(oldItem: DyteChatMessage, newItem: DyteChatMessage) = oldItem === newItem
        override fun areContentsTheSame(oldItem: DyteChatMessage, newItem: DyteChatMessage) = oldItem === newItem
    }
}
