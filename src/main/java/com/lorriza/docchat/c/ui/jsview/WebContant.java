/*
 * Shared string keys for data exchanged with H5 pages and web screens; the recharge presenter
 * reads PREPAYID and TIMESTAMP from the order response JSON.
 */
package com.lorriza.docchat.c.ui.jsview;

public interface WebContant {


    /**
     * h5交互
     */
    String DESC = "desc";
    String IMG = "img";
    String SHARE_URL = "shareUrl";
    String TITLE = "title";

    String BALANCE = "balance";
    /**
     * Both keys must be present in the order response before payment success is reported to the
     * view.
     */
    String PREPAYID = "prepayId";
    String TIMESTAMP = "timestamp";
    String TO_VC = "toVc";
    String PAYER_AVATAR = "payerAvatar";
    String PAYER_NAME = "payerName";

    String TO_URL = "toUrl";

    String PIC_INDEX = "picIndex";
    String PICS = "pics";

    //用于区分是否是用于认证，如果是则为真
    String NEED_FINISH = "needFinish";
    /**
     * 隐藏右侧按钮 如果是“”,作为跳转到web页，该参数不设置 或者为空值
     */
    String HIDE_RIGHT = "hideRight";

    //充值传递信息
    String TRADEDETAIL = "tradeDetail";
    String PRICE = "price";
    String TRADENAME = "tradeName";
    String desc = "";
    String USER_ID = "userId";

    String CHANNELTYPE= "channelType";//产品类型
    String CHECKINTYPE = "checkinType";//字典1:基础信息（跳过活体），2：活体识别，3：完成

}
