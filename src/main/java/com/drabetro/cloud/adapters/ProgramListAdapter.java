/*
 * Shows one day's programmes with start time, title and a status label that also acts as a button.
 * Reservations live in reserveStates, keyed by start time. setReserveStates and setData both run
 * applyReserveStates so that matching RESERVE items become RESERVED. onStatusClick writes every
 * reservation change back through TvBroadcastCache using the stored channelId and Context.
 * setChannelId and setData therefore need to run before taps arrive.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.TvLivesDetailEntity.ContentItem;
import com.drabetro.cloud.entities.TvLivesDetailEntity.TvLivesProgramStatus;
import com.drabetro.cloud.helper.TvBroadcastCache;
import com.wondertek.cj_yun.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 一天的节目单：时间、名称、状态按钮。点状态按钮先把节目推到下一个状态（直播→在看，回看↔回看中，预约↔已预约，
 * 预约记在本地），再交给 ProgramClickListener
 */
public class ProgramListAdapter extends BaseAdapter {

    public interface ProgramClickListener {
        void onProgramClick(ContentItem item);
    }

    /**
     * Indexed by TvLivesProgramStatus ordinal, so its order must follow the enum's declaration
     * order. An entry of 0 means that status shows no text.
     */
    private static final int[] STATUS_TEXT = {R.string.program_live, R.string.program_live_in, R.string.program_look_back,
            R.string.program_no_look_back, R.string.program_back_live, R.string.program_reserve, R.string.program_reserved, 0};

    private final List<ContentItem> items = new ArrayList<>();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private Context context;
    private int channelId;
    /**
     * Starts at 1, the white-background mode, so text is black until setPageIndex says otherwise.
     */
    private int pageIndex = 1;
    /**
     * Maps start time in seconds to true for reserved programmes; a missing key means not
     * reserved. After setReserveStates the adapter writes into the caller's own map.
     */
    private HashMap<Long, Boolean> reserveStates = new HashMap<>();
    private ProgramClickListener programClickListener;

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setProgramClickListener(ProgramClickListener programClickListener) {
        this.programClickListener = programClickListener;
    }

    /** 1：白底（详情页下方），其它：黑底（全屏） */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setReserveStates(HashMap<Long, Boolean> reserveStates) {
        this.reserveStates = reserveStates;
        applyReserveStates();
        notifyDataSetChanged();
    }

    public void setData(Context context, List<ContentItem> list) {
        this.context = context;
        items.clear();
        // Items are copied into the adapter's own list. The ContentItem objects are still shared,
        // so status taps change them for the caller too.
        items.addAll(list);
        applyReserveStates();
        notifyDataSetChanged();
    }

    private void applyReserveStates() {
        for (ContentItem item : items) {
            // Only RESERVE is upgraded; RESERVED items with no saved entry stay as they are.
            // Example: reserveStates {1000: true} turns a RESERVE programme starting at 1000 into
            // RESERVED.
            if (item.getProgramStatus() == TvLivesProgramStatus.RESERVE && Boolean.TRUE.equals(reserveStates.get(item.getStarttime()))) {
                item.setProgramStatus(TvLivesProgramStatus.RESERVED);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ContentItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The start time doubles as the row id, so two programmes starting in the same second
        // would share an id.
        return items.get(position).getStarttime();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.tvb_program_item, parent, false);
        ContentItem item = items.get(position);
        TextView time = view.findViewById(R.id.program_time);
        TextView title = view.findViewById(R.id.program_title);
        TextView status = view.findViewById(R.id.program_status);
        // The start time is in seconds, e.g. 3600 becomes 3600000 ms, and is then formatted as
        // HH:mm in the device's time zone.
        time.setText(timeFormat.format(new Date(item.getStarttime() * 1000)));
        title.setText(item.getTitle());
        int textColor = pageIndex == 1 ? Color.BLACK : Color.WHITE;
        time.setTextColor(textColor);
        title.setTextColor(textColor);
        // Looks the label up by status position, e.g. ordinal 2 reads STATUS_TEXT[2],
        // program_look_back.
        int text = STATUS_TEXT[item.getProgramStatus().ordinal()];
        status.setText(text == 0 ? "" : parent.getContext().getString(text));
        // Bound on every call so a recycled row's button acts on the item it now shows.
        status.setOnClickListener(v -> onStatusClick(item));
        return view;
    }

    private void onStatusClick(ContentItem item) {
        // Statuses not listed keep their value, but the list still redraws and the listener is
        // still called.
        switch (item.getProgramStatus()) {
            case LIVE:
                item.setProgramStatus(TvLivesProgramStatus.LIVE_IN);
                break;
            case ENABLE_LOOK_BACK:
                item.setProgramStatus(TvLivesProgramStatus.BACK_LIVE);
                break;
            case BACK_LIVE:
                item.setProgramStatus(TvLivesProgramStatus.ENABLE_LOOK_BACK);
                break;
            case RESERVE:
                item.setProgramStatus(TvLivesProgramStatus.RESERVED);
                // The map is changed first, and then the whole map is saved under channelId.
                reserveStates.put(item.getStarttime(), true);
                TvBroadcastCache.saveReservedCache(context, channelId, reserveStates);
                break;
            case RESERVED:
                item.setProgramStatus(TvLivesProgramStatus.RESERVE);
                // Removing the key rather than storing false keeps the saved map to reserved
                // entries only.
                reserveStates.remove(item.getStarttime());
                TvBroadcastCache.saveReservedCache(context, channelId, reserveStates);
                break;
            default:
                break;
        }
        // The item's status is already updated by the time the listener receives it.
        notifyDataSetChanged();
        if (programClickListener != null) {
            programClickListener.onProgramClick(item);
        }
    }
}
