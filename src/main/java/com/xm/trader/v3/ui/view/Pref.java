/*
 * Holds saved login preferences: a server index, a username and password, remember and auto-login
 * flags, and a second username/password pair. load and save move the fields to and from
 * SharedPreferences under matching keys, while the Parcel constructor and writeToParcel move them
 * through a Parcel in one fixed field order.
 */
package com.xm.trader.v3.ui.view;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用来保存偏好信息的Model
 */

public class Pref implements Parcelable {
    public int serverIndex;
    public String username;
    public String password;
    public boolean rememberPassword;
    public boolean autoLogin;
    public String usrVirtual;
    public String pwdVirtual;


    /**
     * Reads each field with a default for keys never saved (index 0, empty strings, false), so
     * with no saved data the result holds no null strings.
     */
    public static Pref load(SharedPreferences sp) {
        Pref pref = new Pref();
        pref.serverIndex = sp.getInt("serverIndex", 0);
        pref.username = sp.getString("username", "");
        pref.password = sp.getString("password", "");
        pref.rememberPassword = sp.getBoolean("rememberPassword",false);
        pref.autoLogin = sp.getBoolean("autoLogin",false);
        pref.usrVirtual = sp.getString("usrVirtual","");
        pref.pwdVirtual = sp.getString("pwdVirtual","");



        return pref;
    }

    /**
     * Only stages values on the editor; nothing is stored until the caller calls apply() or
     * commit() on it. Keys here must stay identical to those read in load.
     */
    public void save(SharedPreferences.Editor editor) {
        editor.putInt("serverIndex", this.serverIndex);
        editor.putString("username", this.username);
        editor.putString("password", this.password);
        editor.putBoolean("rememberPassword",this.rememberPassword);
        editor.putBoolean("autoLogin",this.autoLogin);
        editor.putString("usrVirtual",this.usrVirtual);
        editor.putString("pwdVirtual",this.pwdVirtual);

    }

    public Pref() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field.
     */
    protected Pref(Parcel in) {
        this.serverIndex = in.readInt();
        this.username = in.readString();
        this.password = in.readString();
        // Booleans travel as single bytes: true is written as 1 and read back as true because 1 !=
        // 0, false as 0.
        this.rememberPassword = in.readByte() != 0;
        this.autoLogin = in.readByte() != 0;
        this.usrVirtual = in.readString();
        this.pwdVirtual = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.serverIndex);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeByte((byte) (this.rememberPassword ? 1 : 0));
        dest.writeByte((byte) (this.autoLogin ? 1 : 0));
        dest.writeString(this.usrVirtual);
        dest.writeString(this.pwdVirtual);

    }

    public static final Parcelable.Creator<Pref> CREATOR = new Parcelable.Creator<Pref>() {
        @Override
        public Pref createFromParcel(Parcel source) {
            return new Pref(source);
        }

        @Override
        public Pref[] newArray(int size) {
            return new Pref[size];
        }
    };
}
