/*
 * Holds shared constants: integer codes for three chat kinds, message attribute keys for call,
 * mention and expression flags, and intent extra keys for a chat target and its chat type.
 */
package com.lorriza.docchat.c.ui.emojicon;

public class EaseConstant {
    
    
    //single Chat Activity
    public static final int CHATTYPE_SINGLE = 1;
    //group Chat Activity
    public static final int CHATTYPE_GROUP = 2;
    //chatroom Chat Activity
    public static final int CHATTYPE_CHATROOM = 3;

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
    
    /**
     * Intent extra keys; sender and receiver must use these same strings for the user id and chat
     * type to be found.
     */
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";

    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";

}
