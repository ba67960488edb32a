/*
 * Rebuilds the local Hyphenate chat store from a server list of conversations. For each item it
 * turns the last message into an EMMessage, saves it locally when its id is not yet stored, and
 * opens or creates a one-to-one conversation with the other party. Direction comes from comparing
 * the current user id with the message's recipient, and only the first body of each payload is
 * used. The code needs UserManager to have a logged-in user and EMClient to be initialized.
 */
package com.lorriza.docchat.c.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.adapter.message.EMAImageMessageBody;
import com.lorriza.docchat.c.bean.HxMsg;
import com.lorriza.docchat.c.bean.HxMsgList;
import com.lorriza.docchat.c.bean.LastMsgBean;
import com.lorriza.docchat.c.bean.PayloadBean;
import com.lorriza.docchat.c.common.UserManager;

public class CreatEMChatConversionUtils {

    public static void setDataTOEMChat(HxMsgList bean) {
        // A null list or null items returns at once, and an empty list does nothing. Within each
        // item, lastMsg, payload and a non-empty bodies list must be present.
        if (bean == null || bean.getItems() == null) return;

        for (int i = 0; i < bean.getItems().size(); i++) {
            HxMsg hxMsg = bean.getItems().get(i);
            LastMsgBean lastMsgBean = bean.getItems().get(i).getLastMsg();
            PayloadBean payLoadBean = lastMsgBean.getPayload();
            PayloadBean.BodiesBean bodideBean = payLoadBean.getBodies().get(0);

            EMMessage emMessage ;
            // When the current user is the recipient, the message is built as received. Otherwise
            // it is built as sent by this user.
            if (UserManager.getInstance().getUserId().equals(lastMsgBean.getTo())) {
                // Only the type "img" yields an image message. Every other type is stored as a
                // text message built from the body's msg field.
                if (bodideBean.getType().equals("img")) {
                    emMessage = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
                    // The image body is built from the payload's file name and URL.
                    EMImageMessageBody body = new EMImageMessageBody(new EMAImageMessageBody(bodideBean.getFilename(), bodideBean.getUrl()));
                    emMessage.addBody(body);
                } else {
                    emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);//接收消息，参数表示消息类型，可以是文字，语音，图片，地理位置，视频，文件。
                    EMTextMessageBody emTextMessageBody = new EMTextMessageBody(bodideBean.getMsg());
                    emMessage.addBody(emTextMessageBody); //设置消息body
                }
                emMessage.setDirection(EMMessage.Direct.RECEIVE); // 设置消息接收
            } else {
                if (bodideBean.getType().equals("img")) {
                    emMessage = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                    EMImageMessageBody body = new EMImageMessageBody(new EMAImageMessageBody(bodideBean.getFilename(), bodideBean.getUrl()));
                    emMessage.addBody(body);
                } else {
                    emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);//发送消息，参数表示消息类型，可以是文字，语音，图片，地理位置，视频，文件。
                    EMTextMessageBody emTextMessageBody = new EMTextMessageBody(bodideBean.getMsg());
                    emMessage.addBody(emTextMessageBody); //设置消息body
                }
                emMessage.setDirection(EMMessage.Direct.SEND);   // 设置消息发送
            }
            // Any chat_type other than "chat", including null, marks the message as a group chat.
            if ("chat".equals(lastMsgBean.getChat_type())) {
                emMessage.setChatType(EMMessage.ChatType.Chat);
            } else {
                emMessage.setChatType(EMMessage.ChatType.GroupChat);
            }
            emMessage.setFrom(lastMsgBean.getFrom());
            emMessage.setTo(lastMsgBean.getTo());
            emMessage.setMsgId(lastMsgBean.getMsg_id());
            // The server timestamp becomes the message time, so the stored history keeps the
            // original send order.
            emMessage.setMsgTime(lastMsgBean.getTimestamp());

            // user1 is always the logged-in user and user2 is always the list item's party,
            // whatever the direction. These attributes therefore identify people by role, not by
            // from and to.
            emMessage.setAttribute("user1_id", UserManager.getInstance().getUserId());//设置user1的UID
            emMessage.setAttribute("user1_avatar", UserManager.getInstance().getCurrentUser().getAvatar());//设置user1的头像
            emMessage.setAttribute("user1_name", UserManager.getInstance().getCurrentUser().getName());//设置user1的userName
            emMessage.setAttribute("user2_id", hxMsg.get_id());//设置user2的UID
            emMessage.setAttribute("user2_avatar", hxMsg.getAvatar());//设置user2的头像
            emMessage.setAttribute("user2_name", hxMsg.getName());//设置user2的userName

            // Saves only when no message with this id is stored locally yet, so an existing copy
            // is kept.
            if (EMClient.getInstance().chatManager().getMessage(emMessage.getMsgId())==null) {
                EMClient.getInstance().chatManager().saveMessage(emMessage); //保存一条消息在本地数据库，并且不会回调onMessageReceived(List<EMMessage> messages)方法

            }
            // Passing true creates the conversation if it is absent. The conversation id is the
            // peer: the sender for received messages and the recipient for sent ones. The
            // conversation type is Chat regardless of the message's chat type.
            EMClient.getInstance().chatManager().getConversation(UserManager.getInstance().getUserId().equals(lastMsgBean.getTo())? lastMsgBean.getFrom(): lastMsgBean.getTo(), EMConversation.EMConversationType.Chat, true);
        }
    }
}
