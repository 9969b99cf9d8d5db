/*
 * Models the purchase-card response: a result, an error code, a count of days left and a list of
 * card offers, all kept as strings. Both the response and each offer implement Parcelable so they
 * can be passed in Intents or Bundles. Each class writes its fields in a fixed order and reads
 * them back in that same order in its Parcel constructor, so the two must change together.
 */
package animal.aiquan.trainingdog.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BuyCardInfoBean implements Parcelable {

    private String result;
    private String errorcode;
    private List<BuyinfoBean> list;

    /**
     * Kept as the raw string from the response; nothing here parses it as a number.
     */
    private String leftdays;

    public String getLeftdays() {
        return leftdays;
    }

    public void setLeftdays(String leftdays) {
        this.leftdays = leftdays;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public List<BuyinfoBean> getList() {
        return list;
    }

    public void setList(List<BuyinfoBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        // Zero marks that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (result, errorcode, leftdays, list) must match the reads in the Parcel
        // constructor, or the values land in the wrong fields.
        dest.writeString(this.result);
        dest.writeString(this.errorcode);
        dest.writeString(this.leftdays);
        // writeTypedList writes the size and then each offer through BuyinfoBean.writeToParcel; a
        // null list is written as size -1 and read back as null.
        dest.writeTypedList(this.list);
    }

    public BuyCardInfoBean() {
    }

    protected BuyCardInfoBean(Parcel in) {
        this.result = in.readString();
        this.errorcode = in.readString();
        this.leftdays = in.readString();
        // Builds each element with the nested CREATOR, consuming exactly what writeTypedList
        // produced.
        this.list = in.createTypedArrayList(BuyinfoBean.CREATOR);
    }

    /**
     * Android finds this factory by the field name CREATOR when unparcelling, so it must stay
     * public, static and named this way.
     */
    public static final Creator<BuyCardInfoBean> CREATOR = new Creator<BuyCardInfoBean>() {
        @Override
        public BuyCardInfoBean createFromParcel(Parcel source) {
            return new BuyCardInfoBean(source);
        }

        @Override
        public BuyCardInfoBean[] newArray(int size) {
            return new BuyCardInfoBean[size];
        }
    };


    /**
     * One purchasable card option; price, original price, days and the purchase flag are all
     * strings, so any arithmetic or comparison is left to the caller.
     */
    public static class BuyinfoBean implements Parcelable {

        private String buyid;
        private String cost;
        private String originalcost;
        private String des;
        private String isBuy;
        private String end_time;

        private String days;
        private String cost_flag;

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getCost_flag() {
            return cost_flag;
        }

        public void setCost_flag(String cost_flag) {
            this.cost_flag = cost_flag;
        }

        public String getBuyid() {
            return buyid;
        }

        public void setBuyid(String buyid) {
            this.buyid = buyid;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getOriginalcost() {
            return originalcost;
        }

        public void setOriginalcost(String originalcost) {
            this.originalcost = originalcost;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order puts days before isBuy, which differs from the field declarations;
            // the constructor below follows this write order, not the declarations.
            dest.writeString(this.buyid);
            dest.writeString(this.cost);
            dest.writeString(this.originalcost);
            dest.writeString(this.des);
            dest.writeString(this.days);
            dest.writeString(this.isBuy);
            dest.writeString(this.end_time);
            dest.writeString(this.cost_flag);
        }

        public BuyinfoBean() {
        }

        protected BuyinfoBean(Parcel in) {
            this.buyid = in.readString();
            this.cost = in.readString();
            this.originalcost = in.readString();
            this.des = in.readString();
            this.days = in.readString();
            this.isBuy = in.readString();
            this.end_time = in.readString();
            this.cost_flag = in.readString();
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each list element.
         */
        public static final Creator<BuyinfoBean> CREATOR = new Creator<BuyinfoBean>() {
            @Override
            public BuyinfoBean createFromParcel(Parcel source) {
                return new BuyinfoBean(source);
            }

            @Override
            public BuyinfoBean[] newArray(int size) {
                return new BuyinfoBean[size];
            }
        };
    }
}
