/*
 * Models a response of dated event lists: header and error strings plus a list of DataBean days.
 * Each day has a date, weekday, timezone, int timestamp and a list of EventListBean events. Each
 * event carries a title, a start and end time, score, channel, image and info strings, and an
 * EventInformationBean pairing A and B, each with an icon and a name. The date getters turn
 * "yyyy-MM-dd" strings into day-first order each time they are read, but the setters and toString
 * keep the stored form. So if a getter's output is set back and read again, the date flips back to
 * year-first.
 */
package com.android.live.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class MajorBean {
    /**
     * Null until setData runs, unlike each day's event_list, which starts as an empty list.
     */
    private List<DataBean> data;
    private String error;
    private String header;

    public static class DataBean {
        private String date;
        /**
         * Starts as "", so a day built through its constructor reports an empty string rather than
         * null until a setter runs.
         */
        private String date_format = "";
        /**
         * Starts as an empty ArrayList, so a new day can take events through getEvent_list().add
         * without a null check; setEvent_list replaces the list reference.
         */
        private List<EventListBean> event_list = new ArrayList<>();
        private int timestamp;
        private String timezone = "";
        private String weekday;

        public static class EventListBean {
            /**
             * When an EventListBean is constructed, channel, channel_in_list, img and info start
             * as "", while event_info, event_time, event_time_end, penalti, score and title start
             * as null.
             */
            private String channel = "";
            private String channel_in_list = "";
            private String event_info;
            private EventInformationBean event_information;
            private String event_time;
            private String event_time_end;
            private String img = "";
            private String info = "";
            private String penalti;
            private String score;
            private String title;

            public static class EventInformationBean {
                /**
                 * ABean and BBean have the same shape, an icon and a name string, but they are
                 * separate types, so one cannot be assigned where the other is expected.
                 */
                private ABean A;
                private BBean B;

                public static class ABean {
                    private String icon;
                    private String name;

                    public String getIcon() {
                        return this.icon;
                    }

                    public String getName() {
                        return this.name;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }

                public static class BBean {
                    private String icon;
                    private String name;

                    public String getIcon() {
                        return this.icon;
                    }

                    public String getName() {
                        return this.name;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }

                public ABean getA() {
                    return this.A;
                }

                public BBean getB() {
                    return this.B;
                }

                public void setA(ABean aBean) {
                    this.A = aBean;
                }

                public void setB(BBean bBean) {
                    this.B = bBean;
                }
            }

            public String getChannel() {
                return this.channel;
            }

            public String getChannel_in_list() {
                return this.channel_in_list;
            }

            public String getEvent_info() {
                return this.event_info;
            }

            public EventInformationBean getEvent_information() {
                return this.event_information;
            }

            // Reorders the date part of "yyyy-MM-dd HH:mm" to "dd-MM-yyyy HH:mm".
            public String getEvent_time() {
                // A null or empty event_time skips the reordering and is returned as stored.
                if (!TextUtils.isEmpty(this.event_time)) {
                    // The string is split on spaces and only the first two pieces are used: "Y-M-D
                    // T" gives "Y-M-D" and "T" and becomes "D-M-Y T". With "Y-M-D T X", the "X" is
                    // dropped.
                    String[] timeParts = this.event_time.split(" ");
                    // A value with no space, or whose date part does not split into exactly three
                    // pieces, is returned unchanged.
                    if (timeParts.length > 1) {
                        String[] dateParts = timeParts[0].split("-");
                        if (dateParts.length == 3) {
                            return dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0] + " " + timeParts[1];
                        }
                    }
                }
                return this.event_time;
            }

            /**
             * Uses the same reordering as getEvent_time, applied to event_time_end: "Y-M-D T"
             * reads as "D-M-Y T", and null, empty, space-free or non-three-part values come back
             * unchanged.
             */
            public String getEvent_time_end() {
                if (!TextUtils.isEmpty(this.event_time_end)) {
                    String[] timeParts = this.event_time_end.split(" ");
                    if (timeParts.length > 1) {
                        String[] dateParts = timeParts[0].split("-");
                        if (dateParts.length == 3) {
                            return dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0] + " " + timeParts[1];
                        }
                    }
                }
                return this.event_time_end;
            }

            public String getImg() {
                return this.img;
            }

            public String getInfo() {
                return this.info;
            }

            public String getPenalti() {
                return this.penalti;
            }

            public String getScore() {
                return this.score;
            }

            public String getTitle() {
                return this.title;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setChannel_in_list(String channelInList) {
                this.channel_in_list = channelInList;
            }

            public void setEvent_info(String eventInfo) {
                this.event_info = eventInfo;
            }

            public void setEvent_information(EventInformationBean eventInformationBean) {
                this.event_information = eventInformationBean;
            }

            public void setEvent_time(String eventTime) {
                this.event_time = eventTime;
            }

            public void setEvent_time_end(String eventTimeEnd) {
                this.event_time_end = eventTimeEnd;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public void setPenalti(String penalti) {
                this.penalti = penalti;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public String toString() {
                // Prints the stored event_time, not the reordered getter output, and leaves out
                // event_time_end; event_information prints through Object.toString, because
                // EventInformationBean does not override it.
                return "EventListBean{title='" + this.title + "', event_time='" + this.event_time + "', event_information=" + this.event_information + ", event_info='" + this.event_info + "', score='" + this.score + "', penalti='" + this.penalti + "', channel='" + this.channel + "', channel_in_list='" + this.channel_in_list + "', info='" + this.info + "', img='" + this.img + "'}";
            }
        }

        /**
         * The only constructor, so a date is required; weekday starts as "" and timestamp as 0.
         */
        public DataBean(String date) {
            this.date = date;
            this.weekday = "";
            this.timestamp = 0;
        }

        // Reorders "yyyy-MM-dd" to "dd-MM-yyyy".
        public String getDate() {
            // A null or empty date is returned as stored; "Y-M" or "Y-M-D-X" does not split into
            // exactly three pieces and also comes back unchanged.
            if (!TextUtils.isEmpty(this.date)) {
                String[] dateParts = this.date.split("-");
                if (dateParts.length == 3) {
                    return dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0];
                }
            }
            return this.date;
        }

        public String getDate_format() {
            return this.date_format;
        }

        public List<EventListBean> getEvent_list() {
            return this.event_list;
        }

        public int getTimestamp() {
            return this.timestamp;
        }

        public String getTimezone() {
            return this.timezone;
        }

        public String getWeekday() {
            return this.weekday;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDate_format(String dateFormat) {
            this.date_format = dateFormat;
        }

        public void setEvent_list(List<EventListBean> eventList) {
            this.event_list = eventList;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }
    }

    /**
     * Returns the stored list reference, or null if setData was never called.
     */
    public List<DataBean> getData() {
        return this.data;
    }

    public String getError() {
        return this.error;
    }

    public String getHeader() {
        return this.header;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
