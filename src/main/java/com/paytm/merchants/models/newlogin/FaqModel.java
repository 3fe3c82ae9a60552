/*
 * Holds one question, answer and type, and copies them through an Android Parcel; the Parcel
 * constructor reads the three strings in the same order writeToParcel writes them.
 */
package com.paytm.merchants.models.newlogin;

import android.os.Parcel;
import android.os.Parcelable;

public class FaqModel implements Parcelable {

    public String question;
    public String answer;
    public String type;


    public FaqModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeString(type);

    }

    /**
     * Android finds this field by name to rebuild FaqModel objects from a Parcel and to make typed
     * arrays.
     */
    public static final Parcelable.Creator<FaqModel> CREATOR = new Parcelable.Creator<FaqModel>() {
        public FaqModel createFromParcel(Parcel in) {
            return new FaqModel(in);
        }

        public FaqModel[] newArray(int size) {
            return new FaqModel[size];
        }
    };

    public FaqModel(Parcel in) {
        question = in.readString();
        answer = in.readString();
        type = in.readString();

    }
}
