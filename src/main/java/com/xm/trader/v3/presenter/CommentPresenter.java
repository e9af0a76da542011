/*
 * Presenter that connects CommentModel to CommentActivity. LoadComment asks the model for the
 * comment list, and LoadCommentResult sends a new comment. Each passes the model's result to the
 * matching activity callback, or passes null if the call fails. The model comes from createModel,
 * and the activity from the inherited getMvpView.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.CommentResultBean;
import com.xm.trader.v3.model.bean.Reply;
import com.xm.trader.v3.model.subscribe.CommentModel;
import com.xm.trader.v3.ui.activity.documentary.CommentActivity;

import java.util.Map;

import rx.Observer;

/**
 * 分析师评论: 加载评论列表, 发表评论. 出错时把 null 交给 View (CommentActivity 判空)
 */
public class CommentPresenter extends BasePresenter<CommentModel, CommentActivity> {
    @Override
    public CommentModel createModel() {
        return new CommentModel();
    }

    public void LoadComment(Map<String, String> params) {
        model.loadComment(params, new Observer<Reply>() {
            // Nothing to do on completion, because onNext has already passed the result on.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // null is the only failure signal the view receives; the exception itself is not
                // passed on.
                getMvpView().getCommentData(null);
            }

            @Override
            public void onNext(Reply reply) {
                getMvpView().getCommentData(reply);
            }
        });
    }

    /**
     * The params are handed to sendComment unchanged.
     */
    public void LoadCommentResult(Map<String, String> params) {
        model.sendComment(params, new Observer<CommentResultBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed send also reaches the view as null, so the view must check for null
                // before reading the bean.
                getMvpView().getCommentResultData(null);
            }

            @Override
            public void onNext(CommentResultBean commentResultBean) {
                getMvpView().getCommentResultData(commentResultBean);
            }
        });
    }
}
