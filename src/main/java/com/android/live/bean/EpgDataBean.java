/*
 * Models a schedule response: header and error strings, plus a DataBean tree of named groups
 * (ItemsBeanX) holding dated entries (ItemsBean), whose ParadeDataBean items carry a channel id,
 * name, time, timestamp string and description, together with a version string and per-date
 * TotalBean counts. The tree has only getters and setters and no logic. Every nested class
 * implements Serializable, so Java serialization can reach the whole tree. The Parcelable path,
 * through writeToParcel and the Parcel constructor, carries only header and error, so data comes
 * back null after parceling.
 */
package com.android.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public final class EpgDataBean implements Parcelable, Serializable {
    /**
     * Android calls this factory to rebuild instances from a Parcel; createFromParcel goes through
     * the Parcel constructor, which reads back exactly what writeToParcel wrote, in the same
     * order.
     */
    public static final Creator<EpgDataBean> CREATOR = new Creator<EpgDataBean>() {
        @Override
        public EpgDataBean createFromParcel(Parcel parcel) {
            return new EpgDataBean(parcel);
        }

        @Override
        public EpgDataBean[] newArray(int size) {
            return new EpgDataBean[size];
        }
    };
    /**
     * Not written to the Parcel, so an instance rebuilt through CREATOR has data set to null.
     */
    private DataBean data;
    private String error;
    private String header;

    /**
     * Root of the schedule payload: items holds the named groups, total holds the per-date counts
     * and version is a string; all three stay null until they are set.
     */
    public static class DataBean implements Serializable, Cloneable {
        private List<ItemsBeanX> items;
        private List<TotalBean> total;
        private String version;

        /**
         * Unlike its siblings, TotalBean is an inner, non-static class, so each instance holds a
         * reference to an enclosing DataBean and is created from outside as dataBean.new
         * TotalBean(); serializing it also serializes that enclosing DataBean.
         */
        public class TotalBean implements Serializable {
            private String date;
            private int number;

            public String getDate() {
                return this.date;
            }

            public int getNumber() {
                return this.number;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }

        /**
         * One named group, whose items are the dated ItemsBean entries.
         */
        public static class ItemsBeanX implements Serializable, Cloneable {
            private List<ItemsBean> items;
            private String name;

            /**
             * One date, held as the parade_date string, with its list of ParadeDataBean entries.
             */
            public static class ItemsBean implements Serializable, Cloneable {
                private List<ParadeDataBean> parade_data;
                private String parade_date;

                /**
                 * parade_timestamp is held as a String and not a number, so any time arithmetic
                 * must parse it first; channel_id is an int and reads 0 when unset.
                 */
                public static class ParadeDataBean implements Serializable, Cloneable {
                    private int channel_id;
                    private String desc;
                    private String parade_name;
                    private String parade_time;
                    private String parade_timestamp;

                    public int getChannel_id() {
                        return this.channel_id;
                    }

                    public String getDesc() {
                        return this.desc;
                    }

                    public String getParade_name() {
                        return this.parade_name;
                    }

                    public String getParade_time() {
                        return this.parade_time;
                    }

                    public String getParade_timestamp() {
                        return this.parade_timestamp;
                    }

                    public void setChannel_id(int channelId) {
                        this.channel_id = channelId;
                    }

                    public void setDesc(String desc) {
                        this.desc = desc;
                    }

                    public void setParade_name(String paradeName) {
                        this.parade_name = paradeName;
                    }

                    public void setParade_time(String paradeTime) {
                        this.parade_time = paradeTime;
                    }

                    public void setParade_timestamp(String paradeTimestamp) {
                        this.parade_timestamp = paradeTimestamp;
                    }
                }

                public List<ParadeDataBean> getParade_data() {
                    return this.parade_data;
                }

                public String getParade_date() {
                    return this.parade_date;
                }

                public void setParade_data(List<ParadeDataBean> paradeData) {
                    this.parade_data = paradeData;
                }

                public void setParade_date(String paradeDate) {
                    this.parade_date = paradeDate;
                }
            }

            public List<ItemsBean> getItems() {
                return this.items;
            }

            public String getName() {
                return this.name;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public List<ItemsBeanX> getItems() {
            return this.items;
        }

        public List<TotalBean> getTotal() {
            return this.total;
        }

        public String getVersion() {
            return this.version;
        }

        public void setItems(List<ItemsBeanX> items) {
            this.items = items;
        }

        public void setTotal(List<TotalBean> total) {
            this.total = total;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public EpgDataBean() {
    }

    /**
     * Reads header first and then error, matching the write order in writeToParcel; reading them
     * in the other order would swap the two strings.
     */
    public EpgDataBean(Parcel parcel) {
        this.header = parcel.readString();
        this.error = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public DataBean getData() {
        return this.data;
    }

    public String getError() {
        return this.error;
    }

    public String getHeader() {
        return this.header;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only header and error are written, so data and its nested lists do not survive this
        // path.
        parcel.writeString(this.header);
        parcel.writeString(this.error);
    }
}
