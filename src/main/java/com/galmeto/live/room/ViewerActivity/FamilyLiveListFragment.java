/*
 * Holds the family's rooms, name, level and current room in fields set by newInstance or
 * updateData, and draws them as a header row over a vertical list built in code. refresh redraws
 * both from those fields and does nothing before the view exists. expand and close flip the
 * expanded flag and redraw, and a tap on the header toggles between them. Rows skip the current
 * room and forward a tapped room to the listener.
 */
package com.galmeto.live.room.ViewerActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.bean.LiveModel;

import java.util.ArrayList;

/**
 * The live rooms of the host's family beside the room: a header with the family's name and level that opens
 * and closes the list; a room of the list opens through the listener.
 */
public class FamilyLiveListFragment extends Fragment {

    public interface IFamilyEntenRoom {
        void onEnterFamilyRoom(LiveModel liveModel);
    }

    /**
     * Never null after updateData: null inputs become an empty list or empty strings.
     */
    private ArrayList<LiveModel> rooms = new ArrayList<>();
    private String familyName = "";
    private String familyLevel = "";
    /**
     * May be null, in which case no room is skipped from the list.
     */
    private LiveModel current;
    private IFamilyEntenRoom listener;
    private TextView header;
    private LinearLayout list;
    private boolean expanded;

    public static FamilyLiveListFragment newInstance(ArrayList<LiveModel> rooms, String familyName, LiveModel current, String familyLevel) {
        FamilyLiveListFragment fragment = new FamilyLiveListFragment();
        // Stores the data before any view exists; the refresh in onCreateView draws it.
        fragment.updateData(rooms, familyName, current, familyLevel);
        return fragment;
    }

    public void setEnterRoomListener(IFamilyEntenRoom listener) {
        this.listener = listener;
    }

    /**
     * Only stores the data; call refresh afterwards to redraw a view that already exists.
     */
    public void updateData(ArrayList<LiveModel> rooms, String familyName, LiveModel current, String familyLevel) {
        this.rooms = rooms != null ? rooms : new ArrayList<>();
        this.familyName = familyName != null ? familyName : "";
        this.familyLevel = familyLevel != null ? familyLevel : "";
        this.current = current;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        header = new TextView(inflater.getContext());
        header.setOnClickListener(v -> {
            if (expanded) {
                close();
            } else {
                expand();
            }
        });
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(list);
        refresh();
        return root;
    }

    /** Shows the data set last into the header and the list. */
    public void refresh() {
        // Before onCreateView there are no views, so this returns at once; onCreateView calls it
        // again once they are made.
        if (header == null) {
            return;
        }
        // The count includes the current room although its row is skipped, e.g. three rooms with
        // the current one among them read (3) over two rows.
        header.setText(familyName + " Lv." + familyLevel + " (" + rooms.size() + ")");
        list.removeAllViews();
        for (LiveModel room : rooms) {
            // Rooms are matched by AV room id, and each listed room needs a non-null id because
            // equals is called on it.
            if (current != null && room.getAvRoomId().equals(current.getAvRoomId())) {
                continue;
            }
            TextView row = new TextView(list.getContext());
            row.setText(room.getHost().getUsername());
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEnterFamilyRoom(room);
                }
            });
            list.addView(row);
        }
        // Rows are rebuilt even while collapsed, so expand only has to make them visible.
        list.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    public void expand() {
        expanded = true;
        refresh();
    }

    public void close() {
        expanded = false;
        refresh();
    }
}
