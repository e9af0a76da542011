/*
 * Holds account info as a status code plus one data object with the nickname, sex and avatar
 * address. The same shape serves both reading and modifying the account.
 */
package com.xm.trader.v3.model.bean;

/**
 * 用户信息 (action=account / modify): {"code":0,"data":{"nickName","sex","avatar"}}
 */
public class UserInfoBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Setters let client code update nickname, sex and avatar on the held object without waiting
     * for a new reply.
     */
    public static class DataBean {

        private String nickName;
        private String sex;//男/女
        private String avatar;//头像地址

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
