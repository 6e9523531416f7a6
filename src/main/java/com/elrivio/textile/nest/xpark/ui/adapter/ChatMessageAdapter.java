/*
 * Binds a list of chat messages to list rows. Each row uses one of six layouts, chosen by message
 * kind (text, image or voice) and by whether the current user sent it, which places it on the
 * right. getView inflates the layout for a new row and looks up only the views that kind uses into
 * a ViewHolder kept as the row tag. It then sets the avatar, fills the kind-specific content and
 * decides whether a time line appears above the message. Taps and long presses go through two
 * shared listeners, which read the message back from view tags and forward it to the receiver
 * given to setOnChatMessageEventListener.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.ui.library.util.TimeUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.logic.UserLogic;
import com.elrivio.textile.nest.xpark.model.chat.ChatMessage;
import com.elrivio.textile.nest.xpark.model.user.User;
import com.elrivio.textile.nest.xpark.ui.activity.selectAlbum.SelectAlbumActivity;
import com.elrivio.textile.nest.xpark.ui.utils.SmilyUtils;
import com.elrivio.textile.nest.xpark.ui.view.widget.CircleImageView;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Gap in milliseconds, 3 * 60 * 1000 = 180000, at or above which a message gets its own time
     * line: after a message at 10:00:00, one at 10:02:59 gets no line and one at 10:03:00 does.
     */
    private static final long INTERVAL_OF_TIME_LINE = 3 * 60 * 1000;

    private Context context;
    private UserLogic userLogic;
    private List<ChatMessage> messageList;

    /**
     * Row view types; they must stay distinct values from 0 to 5 because getViewTypeCount returns
     * 6 and ListView keeps its recycled views per type.
     */
    final int TEXT_ITEM_TYPE_LEFT = 0;
    final int TEXT_ITEM_TYPE_RIGHT = 1;
    final int IMAGE_ITEM_TYPE_LEFT = 2;
    final int IMAGE_ITEM_TYPE_RIGHT = 3;
    final int AUDIO_ITEM_TYPE_LEFT = 4;
    final int AUDIO_ITEM_TYPE_RIGHT = 5;

    /**
     * Receiver for row events; it may be null, in which case the shared listeners do nothing.
     */
    private OnChatMessageEventListener onEventListener;

    /**
     * Events forwarded from row views; the long-press callback also gets the row's ViewHolder so
     * the receiver can work with that row's views.
     */
    public interface OnChatMessageEventListener {
        public void onAvatarClick(User user);

        public void onFailedButtonClick(ChatMessage msg);

        public void onCancelButtonClick(ChatMessage msg);

        public void onItemClickListener(ChatMessage msg);

        public void onItemLongClickListener(ChatMessage msg, ViewHolder holder);
    }

    public ChatMessageAdapter(Context context, List<ChatMessage> messageList) {
        super();
        // Fetched once here; it later supplies the current user's avatar in setUserAvatar.
        userLogic = App.getInstance().getLogicManager().getUserLogic();
        this.context = context;
        this.messageList = messageList;
    }

    public void setOnChatMessageEventListener(OnChatMessageEventListener l) {
        this.onEventListener = l;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the message when
        // the list shifts.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messageList.get(position);
        // Stays -1 for any other message type. -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so
        // ListView does not recycle such rows, and createViewByType falls back to the left text
        // layout for them.
        int itemType = -1;
        // 消息类型：1 文本，3 图片，4 语音
        switch (message.getMessageType()) {
            case ChatMessage.TYPE_TEXT:
                // Messages from the current user take the right-hand layouts; the others take the
                // left-hand ones.
                itemType = message.isFromMe() ? TEXT_ITEM_TYPE_RIGHT : TEXT_ITEM_TYPE_LEFT;
                break;
            case ChatMessage.TYPE_IMAGE:
                itemType = message.isFromMe() ? IMAGE_ITEM_TYPE_RIGHT : IMAGE_ITEM_TYPE_LEFT;
                break;
            case ChatMessage.TYPE_VOICE:
                itemType = message.isFromMe() ? AUDIO_ITEM_TYPE_RIGHT : AUDIO_ITEM_TYPE_LEFT;
                break;
            default:
                break;
        }
        return itemType;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of type constants above, since every non-negative value from
        // getItemViewType has to be below it.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage message = messageList.get(position);
        ViewHolder holder;
        int itemViewType = getItemViewType(position);

        // A recycled convertView always comes from the same view type, so the holder already
        // stored on it has the fields this message kind needs.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createViewByType(itemViewType);
            holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            // Only the views this kind's layout uses are looked up; the other holder fields stay
            // null, so a handler for one kind must not touch another kind's fields.
            switch (message.getMessageType()) {
                case ChatMessage.TYPE_TEXT:
                    holder.image_photo = (CircleImageView) convertView.findViewById(R.id.image_photo);
                    holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
                    break;
                case ChatMessage.TYPE_IMAGE:
                    holder.image_photo = (CircleImageView) convertView.findViewById(R.id.image_photo);
                    holder.view_message_item = convertView.findViewById(R.id.view_message_item);
                    holder.image_picture = (ImageView) convertView.findViewById(R.id.image_picture);
                    holder.image_unread = (ImageView) convertView.findViewById(R.id.image_unread);
                    holder.image_failed = (ImageView) convertView.findViewById(R.id.image_failed);
                    holder.view_progress = convertView.findViewById(R.id.view_progress);
                    holder.progress_bar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
                    holder.button_cancel = (ImageButton) convertView.findViewById(R.id.button_cancel);
                    break;
                case ChatMessage.TYPE_VOICE:
                    holder.image_photo = (CircleImageView) convertView.findViewById(R.id.image_photo);
                    holder.view_message_item = convertView.findViewById(R.id.view_message_item);
                    holder.image_voice = (ImageView) convertView.findViewById(R.id.image_voice);
                    holder.text_duration = (TextView) convertView.findViewById(R.id.text_duration);
                    holder.image_unread = (ImageView) convertView.findViewById(R.id.image_unread);
                    holder.image_failed = (ImageView) convertView.findViewById(R.id.image_failed);
                    holder.audioProgressBar = (ProgressBar) convertView.findViewById(R.id.audio_progressbar);
                    break;
                default:
                    holder.image_photo = (CircleImageView) convertView.findViewById(R.id.image_photo);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Avatar, content and time line are all rewritten on every bind, because the row may have
        // been recycled from another message.
        setUserAvatar(holder, message);

        switch (message.getMessageType()) {
            case ChatMessage.TYPE_TEXT:
                handleTextMessage(message, holder);
                break;
            case ChatMessage.TYPE_IMAGE:
                handleImageMessage(message, holder);
                break;
            case ChatMessage.TYPE_VOICE:
                handleAudioMessage(message, holder);
                break;
            default:
                break;
        }
        // The first message always shows its time; each later one is compared with the message
        // just above it.
        if (position == 0) {
            holder.text_time.setVisibility(View.VISIBLE);
            holder.text_time.setText(TimeUtil.formatTimeDay(context, message.getTime()));
        } else {
            ChatMessage lastMessage = messageList.get(position - 1);
            // For example, a 4-minute gap of 240000 ms shows the line, while a 1-minute gap hides
            // it with GONE so no space is left.
            if (message.getTime() - lastMessage.getTime() >= INTERVAL_OF_TIME_LINE) {
                holder.text_time.setVisibility(View.VISIBLE);
                holder.text_time.setText(TimeUtil.formatTimeDay(context, message.getTime()));
            } else {
                holder.text_time.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private View createViewByType(int itemType) {
        View convertView = null;
        // Each type maps to its own layout file, inflated with no parent root.
        switch (itemType) {
            case TEXT_ITEM_TYPE_LEFT:
                convertView = View.inflate(context, R.layout.view_chat_text_left, null);
                break;
            case TEXT_ITEM_TYPE_RIGHT:
                convertView = View.inflate(context, R.layout.view_chat_text_right, null);
                break;
            case IMAGE_ITEM_TYPE_LEFT:
                convertView = View.inflate(context, R.layout.view_chat_image_left, null);
                break;
            case IMAGE_ITEM_TYPE_RIGHT:
                convertView = View.inflate(context, R.layout.view_chat_image_right, null);
                break;
            case AUDIO_ITEM_TYPE_LEFT:
                convertView = View.inflate(context, R.layout.view_chat_audio_left, null);
                break;
            case AUDIO_ITEM_TYPE_RIGHT:
                convertView = View.inflate(context, R.layout.view_chat_audio_right, null);
                break;
            default:
                // The ignore type -1 and any unknown value fall back to the incoming text layout.
                convertView = View.inflate(context, R.layout.view_chat_text_left, null);
                break;
        }
        return convertView;
    }

    private void setUserAvatar(ViewHolder holder, ChatMessage message) {
        // Only messages sent by the current user, and only while logged in, get an avatar loaded
        // here, with default_user_avatar as the placeholder; this method leaves other messages'
        // avatars as they are.
        if (message.isFromMe() && App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
            UIL.display(userLogic.getMe().getAvatarPhoto().getAbsolute(), holder.image_photo, UIL.getOption(R.drawable.default_user_avatar));
        }
    }

    /**
     * Public so it can be handed to onItemLongClickListener; which fields are set depends on the
     * message kind the row was inflated for.
     */
    public static class ViewHolder {
        public TextView text_time;
        public CircleImageView image_photo;

        public TextView text_content;

        public ImageView image_picture;
        public ImageButton button_cancel;

        public ProgressBar audioProgressBar;

        public ImageView image_voice;
        public TextView text_duration;

        public ImageView image_unread; // 未读标识
        public ImageView image_failed;

        public ProgressBar progress_bar;
        public View view_progress;
        public View view_message_item;
    }

    private void handleTextMessage(ChatMessage message, ViewHolder holder) {
        // The text is the message's push content, passed through SmilyUtils.convertSmily before
        // display.
        holder.text_content.setText(SmilyUtils.convertSmily(context, message.getPushContent()));
    }

    private void handleImageMessage(ChatMessage message, ViewHolder holder) {
        // For own image messages, the picture shown is the static bitmap held by
        // SelectAlbumActivity whenever one is set; nothing else fills image_picture in this
        // method.
        if (message.isFromMe() && SelectAlbumActivity.bitmap != null) {
            holder.image_picture.setImageBitmap(SelectAlbumActivity.bitmap);
        }

        // Each clickable view carries its message under tag_chat_message so the shared listeners
        // can tell which message was touched; tags are rewritten on each bind to follow recycling.
        holder.image_failed.setTag(R.id.tag_chat_message, message);
        // 处理发送消息失败的情况
        holder.button_cancel.setTag(R.id.tag_chat_message, message);
        holder.view_message_item.setTag(R.id.tag_chat_message, message);
        // The holder is stored as well, so a long press can pass the row's views to the event
        // receiver.
        holder.view_message_item.setTag(R.id.tag_chat_message_viewHolder, holder);
        holder.image_failed.setOnClickListener(onClickListener);
        holder.button_cancel.setOnClickListener(onClickListener);
        holder.view_message_item.setOnClickListener(onClickListener);
        holder.view_message_item.setOnLongClickListener(onLongclickListener);
    }

    private void handleAudioMessage(ChatMessage message, ViewHolder holder) {
        // The audio progress bar is made visible here only for messages not from the current user.
        if (!message.isFromMe()) {
            holder.audioProgressBar.setVisibility(View.VISIBLE);
        }

        // Voice rows have no cancel button, so only the failed marker and the message body get
        // tags and listeners.
        holder.image_failed.setTag(R.id.tag_chat_message, message);
        holder.view_message_item.setTag(R.id.tag_chat_message, message);
        holder.view_message_item.setTag(R.id.tag_chat_message_viewHolder, holder);
        holder.image_failed.setOnClickListener(onClickListener);
        holder.view_message_item.setOnClickListener(onClickListener);
        holder.view_message_item.setOnLongClickListener(onLongclickListener);
    }

    /**
     * @param duration 音频时长，10以内每单位补一个空格，超过10后每两个单位补一个空格，最多40个空格
     * @return 用空格填充后的时长字符串，自己发的消息在左侧填充，对方的在右侧填充
     */
    private String formatMediaDuration(boolean isMe, int duration) {
        // The base text is the number followed by a double quote, so 15 becomes 15".
        String ret = String.format("%s\"", duration);
        int left;
        // One space per unit up to 10, then one per two units rounded up: 15 gives 10 + 5 / 2 =
        // 12, plus 1 for the remainder, so 13 spaces; 7 gives 7.
        if (duration > 10) {
            left = 10;
            left = left + (duration - 10) / 2;
            if ((duration - 10) % 2 != 0) { // 进位1个space
                left++;
            }
        } else {
            left = duration;
        }
        // The cap is reached at 70, since 10 + 60 / 2 = 40; 71 would give 41 and is cut to 40. A
        // negative duration leaves left negative, so neither loop adds spaces.
        if (left > 40) { // 空格：0-40
            left = 40;
        }
        // Own messages are padded on the left and others on the right, as the method's doc
        // describes.
        if (isMe) {
            for (int i = 0; i < left; i++) {
                ret = " " + ret;
            }
        } else {
            for (int i = 0; i < left; i++) {
                ret = ret + " ";
            }
        }
        return ret;
    }

    /**
     * 控件点击
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The message comes from the tag set in handleImageMessage or handleAudioMessage; the
            // view id picks the callback, and any other id is ignored.
            ChatMessage message = (ChatMessage) v.getTag(R.id.tag_chat_message);
            switch (v.getId()) {
                case R.id.view_message_item:
                    if (onEventListener != null) {
                        onEventListener.onItemClickListener(message);
                    }
                    break;
                case R.id.image_failed:
                    if (onEventListener != null) {
                        onEventListener.onFailedButtonClick(message);
                    }
                    break;
                case R.id.button_cancel:
                    if (onEventListener != null) {
                        onEventListener.onCancelButtonClick(message);
                    }
                    break;
            }
        }
    };

    /**
     * 控件长按
     */
    private View.OnLongClickListener onLongclickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Only view_message_item gets this listener, and both tags are set on it during
            // binding.
            ChatMessage message = (ChatMessage) v.getTag(R.id.tag_chat_message);
            ViewHolder holder = (ViewHolder) v.getTag(R.id.tag_chat_message_viewHolder);
            if (onEventListener != null) {
                onEventListener.onItemLongClickListener(message, holder);
            }
            // Returns true even with no receiver, consuming the long press so the view does not
            // also deliver a click.
            return true;
        }
    };
}
