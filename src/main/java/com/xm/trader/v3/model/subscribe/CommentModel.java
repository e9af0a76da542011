/*
 * Wraps two comment calls: loading a page of comments and posting one. Each is built from a string
 * map and returns its result through an Observer on the main thread.
 */
package com.xm.trader.v3.model.subscribe;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.model.bean.CommentResultBean;
import com.xm.trader.v3.model.bean.Reply;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分析师评论 model: 评论列表和发表评论
 */
public class CommentModel implements BaseModel {

    public CommentModel() {
    }

    /** 评论列表: count, pid(页), uid(分析师) */
    public void loadComment(Map<String, String> params, Observer<Reply> observer) {
        // subscribeOn and unsubscribeOn move the request and its cancellation onto io threads, and
        // observeOn moves results to the main thread.
        NetUtils.createService(ApiService.class, null)
                .getCommentJson(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** 发表评论: uname, pwd, content, uid */
    public void sendComment(Map<String, String> params, Observer<CommentResultBean> observer) {
        // The reply's code and msg tell whether posting worked; a network failure goes to onError
        // instead.
        NetUtils.createService(ApiService.class, null)
                .sendCommentJson(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
