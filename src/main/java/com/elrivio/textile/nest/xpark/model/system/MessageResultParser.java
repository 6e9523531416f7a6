/*
 * Builds a MessageResult from a JSON response. The next key becomes isMore, and each dataList
 * entry becomes a Message with its content, id, title image link, title, creation time and a type.
 * Entries keep the order the server sent. If the JSON cannot be parsed, the stack trace is printed
 * and null is returned instead of a result.
 */
package com.elrivio.textile.nest.xpark.model.system;

import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerParser;
import com.misarex.library.request.TigerRequest;

import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageResultParser extends TigerParser<MessageResult> {
    public MessageResultParser(TigerRequest<MessageResult> request) {
        super(request);
    }

    @Override
    public MessageResult parser(BufferedSource source) throws TigerHttpException {
        MessageResult messageResult = null;
        try {
            JSONObject resultJSONObject = new JSONObject(getWrapperResult(source));
            ResultItem resultItem = new ResultItem(resultJSONObject);
            messageResult = new MessageResult();
            boolean isMore = resultItem.getBoolean("next");
            messageResult.setMore(isMore);
            List<ResultItem> dataListItems = resultItem.getItems("dataList");
            List<Message> messageList = new ArrayList<>();
            // A null or empty dataList gives an empty messageList, never a null one.
            if (null != dataListItems && !dataListItems.isEmpty()) {
                for (ResultItem dataListItem : dataListItems) {
                    Message message = new Message();
                    message.setDes(dataListItem.getString("notices_content"));
                    message.setId(dataListItem.getInt("notices_id"));
                    message.setImageURL(dataListItem.getString("title_img"));
                    message.setTitle(dataListItem.getString("notices_title"));
                    message.setTime(dataListItem.getString("create_time"));
                    // The category arrives as a string and is converted by MessageType.parseFrom;
                    // how unknown values map is decided there.
                    message.setMessageType(Message.MessageType.parseFrom(dataListItem.getString("notices_category")));
                    messageList.add(message);
                }
            }
            messageResult.setMessageList(messageList);
        } catch (JSONException e) {
            e.printStackTrace();
            // Null tells the caller that parsing failed, which is different from a page with no
            // messages.
            messageResult = null;
        }
        return messageResult;
    }
}
