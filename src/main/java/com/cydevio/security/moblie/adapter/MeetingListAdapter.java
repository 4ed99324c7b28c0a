/*
 * Shows meeting bookings as rows, each with a title, a detail block, a time line and a status tag.
 * The detail text is built differently depending on the type passed to updateMeetings. The time
 * line is assembled from start, end and repeat-limit timestamps formatted with the China locale,
 * comparing years and days to pick the shortest form. The status field sets the text colours and
 * the tag label. Tapping any row starts MeetingDetailAct with the whole row and the current type
 * as extras.
 */
package com.cydevio.security.moblie.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevio.security.moblie.activitys.MeetingDetailAct;
import com.ralrinia.wangzai.component.main.ColorIds;
import com.ralrinia.wangzai.component.main.IdRes;
import com.ralrinia.wangzai.component.main.LayoutIds;
import com.ralrinia.wangzai.frame.bean.MyOrderBean;
import com.ralrinia.wangzai.stats.DateUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MeetingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyOrderBean.DataBean.Rows> meetings = new ArrayList<>();
    /**
     * Set only through updateMeetings and applied to every row. The values 2, 4 and 1 select the
     * detail layouts in onBindViewHolder; any other value leaves the detail text as the view
     * already had it.
     */
    private int type;
    /**
     * actors and others are overwritten on each bind of a type 1 row and hold that row's lists
     * only while its text is being built.
     */
    private List<MyOrderBean.DataBean.Rows.UserInfo> actors;
    private List<MyOrderBean.DataBean.Rows.UserInfo> others = new ArrayList<>();

    public MeetingListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself and redraws all rows, so one type applies to the whole list
     * at once.
     */
    public void updateMeetings(List<MyOrderBean.DataBean.Rows> meetings, int type) {
        this.meetings = meetings;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return meetings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        ((MeetingViewHolder) holder).titleText.setText(meetings.get(position).title);
        // Type 2 shows only the first sponsor, so sponsor must hold at least one entry. Type 4
        // sets the text without touching visibility, so the view keeps whatever visibility it
        // already had.
        if (type == 2) {
            ((MeetingViewHolder) holder).detailText.setVisibility(View.VISIBLE);
            ((MeetingViewHolder) holder).detailText.setText("会议发起人：" + meetings.get(position).sponsor.get(0).realName + "\n" + "会议室：" +
                    meetings.get(position).room.name);
        } else if (type == 4) {
            ((MeetingViewHolder) holder).detailText.setText("会议室：" + meetings.get(position).room
                    .name);
        } else if (type == 1) {
            ((MeetingViewHolder) holder).detailText.setVisibility(View.VISIBLE);
            actors = meetings.get(position).actor;
            others = meetings.get(position).other;
            // Builds a head count followed by names joined with 、. For example, actors A and B
            // plus other C gives "3人：A、B、C", and with no others it gives "2人：A、B". The last actor
            // gets a trailing separator only when others follow, and the last other never gets
            // one.
            StringBuilder people = new StringBuilder();
            people.append(actors.size() + others.size() + "人：");
            for (int i = 0; i < actors.size(); i++) {
                if (i == actors.size() - 1) {
                    if (others.size() != 0) {
                        people.append(actors.get(i).realName + "、");
                    } else {
                        people.append(actors.get(i).realName);
                    }
                } else {
                    people.append(actors.get(i).realName + "、");
                }
            }
            if (others.size() != 0) {
                for (int i = 0; i < others.size(); i++) {
                    if (i == others.size() - 1) {
                        people.append(others.get(i).realName);
                    } else {
                        people.append(others.get(i).realName + "、");
                    }
                }
            }
            ((MeetingViewHolder) holder).detailText.setText(people + "\n" + "会议室：" + meetings.get(position).room.name);
        }
        // The slash in this pattern is only a split point: part 0 is the month-day and part 1 the
        // hour-minute. For example, 03月05日/09:00 splits into 03月05日 and 09:00.
        String dateStart = new SimpleDateFormat("MM月dd日/HH:mm", Locale.CHINA).format(new Date(meetings.get(position).startTime));
        String dateEnd = new SimpleDateFormat("MM月dd日/HH:mm", Locale.CHINA).format(new Date(meetings.get(position).endTime));
        // The weekday comes from the end date, formatted as yyyy-MM-dd and passed to
        // DateUtil.getWeekdayName. For a repeating booking, that one weekday labels every repeat.
        String temp =
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(meetings.get(position).endTime));
        String week = DateUtil.getWeekdayName(temp);
        // CYCLE bookings show a repeat line. A timeLimit of 0 shows the repeat with no limit
        // range; otherwise the range from limitStartTime to limitEndTime is shown.
        if (meetings.get(position).orderType.equals("CYCLE")) {
            if (meetings.get(position).timeLimit == 0) {
                ((MeetingViewHolder) holder).timeText.setText("周期预定 | " + "长期" + " | " + "每" + week + " " + dateStart.split("/")[1] + "-"
                        + dateEnd.split("/")[1] + " | " + meetings.get(position).level + "级会议");
            } else {
                // When the limit start and end share a year, only months are shown, such as 03月 -
                // 06月. A range crossing a year boundary uses the yyyy年MM月 form on both ends.
                if (new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(meetings.get(position).limitStartTime)).equals(new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(meetings.get(position).limitEndTime)))) {
                    ((MeetingViewHolder) holder).timeText.setText("周期预定 | " + new SimpleDateFormat("MM月", Locale.CHINA).format(new Date(meetings.get(position).limitStartTime)) + " - " + new SimpleDateFormat("MM月", Locale.CHINA).format(new Date(meetings.get(position).limitEndTime)) + " | " + "每" + week + " " + dateStart.split("/")[1] + "-"
                            + dateEnd.split("/")[1] + " | " + meetings.get(position).level + "级会议");
                } else {
                    ((MeetingViewHolder) holder).timeText.setText("周期预定 | " + new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(meetings.get(position).limitStartTime)) + " - " + new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(meetings.get(position).limitEndTime)) + " | " + "每" + week + " " + dateStart.split("/")[1] + "-"
                            + dateEnd.split("/")[1] + " | " + meetings.get(position).level + "级会议");
                }
            }
        } else {
            // Single bookings that fall on the same year and month-day show one date and a time
            // range, such as 03月05日 | weekday 09:00-10:30. The same year but different days gives
            // two month-day-time stamps. Different years add the year to both stamps.
            if (new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(meetings.get(position).startTime)).equals(new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(meetings.get(position).endTime)))) {
                if (dateStart.split("/")[0].equals(dateEnd.split("/")[0])) {
                    ((MeetingViewHolder) holder).timeText.setText(dateStart.split("/")[0] + " | " + week + " " + dateStart.split("/")[1] + "-"
                            + dateEnd.split("/")[1] + " | " + meetings.get(position).level + "级会议");
                } else {
                    ((MeetingViewHolder) holder).timeText.setText(new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(meetings.get(position).startTime)) + " - " + new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(meetings.get(position).endTime)) + " | " + meetings.get(position).level + "级会议");
                }
            } else {
                ((MeetingViewHolder) holder).timeText.setText( new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date(meetings.get(position).startTime)) + " - " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date(meetings.get(position).endTime)) + " | " + meetings.get(position).level + "级会议");
            }
        }
        // Statuses 2 and 99 grey out the text and use the finished background, while 1 and 0 use
        // the darker text with their own tag colours. Any other status sets nothing, so a reused
        // holder keeps the colours and tag of the row it last showed.
        if (meetings.get(position).status == 2) {
            ((MeetingViewHolder) holder).detailText.setTextColor(Color.parseColor("#40000000"));
            ((MeetingViewHolder) holder).timeText.setTextColor(Color.parseColor(
                    "#40000000"));
            ((MeetingViewHolder) holder).titleText.setTextColor(Color.parseColor("#40000000"));
            ((MeetingViewHolder) holder).statusText.setTextColor(Color.parseColor("#888888"));
            ((MeetingViewHolder) holder).statusText.setBackgroundResource(ColorIds.bg_status_finished);
            ((MeetingViewHolder) holder).statusText.setVisibility(View.VISIBLE);
            ((MeetingViewHolder) holder).statusText.setText("已结束");
        } else if (meetings.get(position).status == 99) {
            ((MeetingViewHolder) holder).detailText.setTextColor(Color.parseColor("#40000000"));
            ((MeetingViewHolder) holder).timeText.setTextColor(Color.parseColor(
                    "#40000000"));
            ((MeetingViewHolder) holder).titleText.setTextColor(Color.parseColor("#40000000"));
            ((MeetingViewHolder) holder).statusText.setTextColor(Color.parseColor("#888888"));
            ((MeetingViewHolder) holder).statusText.setBackgroundResource(ColorIds.bg_status_finished);
            ((MeetingViewHolder) holder).statusText.setVisibility(View.VISIBLE);
            ((MeetingViewHolder) holder).statusText.setText("已取消");
        } else if (meetings.get(position).status == 1) {
            ((MeetingViewHolder) holder).detailText.setTextColor(Color.parseColor(
                    "#a6000000"));
            ((MeetingViewHolder) holder).timeText.setTextColor(Color.parseColor("#a6000000"));
            ((MeetingViewHolder) holder).titleText.setTextColor(Color.parseColor("#d9000000"));
            ((MeetingViewHolder) holder).statusText.setTextColor(Color.parseColor("#10BD4D"));
            ((MeetingViewHolder) holder).statusText.setVisibility(View.VISIBLE);
            ((MeetingViewHolder) holder).statusText.setBackgroundResource(ColorIds.bg_status_ongoing);
            ((MeetingViewHolder) holder).statusText.setText("进行中");
        } else if (meetings.get(position).status == 0) {
            ((MeetingViewHolder) holder).detailText.setTextColor(Color.parseColor(
                    "#a6000000"));
            ((MeetingViewHolder) holder).timeText.setTextColor(Color.parseColor("#a6000000"));
            ((MeetingViewHolder) holder).titleText.setTextColor(Color.parseColor("#d9000000"));
            ((MeetingViewHolder) holder).statusText.setTextColor(Color.parseColor("#4A90E2"));
            ((MeetingViewHolder) holder).statusText.setVisibility(View.VISIBLE);
            ((MeetingViewHolder) holder).statusText.setBackgroundResource(ColorIds.bg_status_pending);
            ((MeetingViewHolder) holder).statusText.setText("待进行");
        }
        // position is captured when the row is bound. The row object is passed as the meetingBean
        // extra through a cast to Serializable, so the row class has to implement that interface.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MeetingDetailAct.class).putExtra(
                        "meetingBean", (Serializable) meetings.get(position)).putExtra("type", type));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Every row uses the single meeting layout, so viewType is not read.
        View view = LayoutInflater.from(context).inflate(LayoutIds.adapter_meetinglist, parent,
                false);
        return new MeetingViewHolder(view);
    }

    public static class MeetingViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView detailText;
        public TextView titleText;
        public TextView statusText;

        public MeetingViewHolder(View itemView) {
            super(itemView);
            this.timeText = itemView.findViewById(IdRes.time_text);
            this.detailText = itemView.findViewById(IdRes.detail_text);
            this.titleText = itemView.findViewById(IdRes.meeting_title_text);
            this.statusText = itemView.findViewById(IdRes.status_text);
        }
    }

}
