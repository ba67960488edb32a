/*
 * Binds a MessageInfoView to BasePresenter; neither the presenter nor the view interface adds
 * behaviour of its own.
 */
package com.lorriza.docchat.c.ui.account.presenter;

import com.lorriza.docchat.c.ui.base.BasePresenter;
import com.lorriza.docchat.c.ui.base.IBaseView;

public class MessagePresenter extends  BasePresenter<MessagePresenter.MessageInfoView> {
    public MessagePresenter(MessageInfoView view)
    {
        super(view);
    }

    public interface MessageInfoView extends IBaseView {

    }
}
