/*
 * Adapts a caller-owned list of chat lines to RecyclerView rows inflated from the given layout,
 * which must contain a TextView with id tvChatLine. Each bind builds one spannable: the nickname
 * and a colon in the name colour, then the message text. Rows with a user id forward taps to
 * AdapterCallBack. The list is held by reference, so the caller changes it and then notifies the
 * adapter.
 */
package com.galmeto.live.room.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.live.R;

import java.util.List;

/**
 * The live room's chat lines: the speaker's name in colour, then what they said; tapping a line with a speaker
 * opens that user.
 */
public class ChatMsgAdapter extends RecyclerView.Adapter<ChatMsgAdapter.LineHolder> {
    private final Context context;
    private final int layoutId;
    private final List<ChatLineModel> lines;
    private final AdapterCallBack callBack;

    public ChatMsgAdapter(Context context, int layoutId, List<ChatLineModel> lines, AdapterCallBack callBack) {
        this.context = context;
        this.layoutId = layoutId;
        this.lines = lines;
        this.callBack = callBack;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        ChatLineModel line = lines.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(line.nickName)) {
            // The span covers only the name and the full-width colon, because it is set before the
            // message is appended; e.g. "abc：" colours four characters.
            text.append(line.nickName).append("：");
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.live_chat_name)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A null message leaves just the name, and a line with neither shows an empty row.
        if (line.normal_Msg != null) {
            text.append(line.normal_Msg);
        }
        holder.lineText.setText(text);
        // The listener is reset on every bind, so a recycled row that held a speaker loses its tap
        // when it is rebound to a line without one.
        holder.itemView.setOnClickListener(TextUtils.isEmpty(line.userId) ? null : view -> callBack.onUserClick(line.userId));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    /** The views the chat is drawn over changed: the lines are drawn again. */
    public void setOverlayViews(ImageView badgeView, RelativeLayout topChatLayout, RelativeLayout chatLayout) {
        notifyDataSetChanged();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView lineText;

        LineHolder(View itemView) {
            super(itemView);
            lineText = itemView.findViewById(R.id.tvChatLine);
        }
    }

    public interface AdapterCallBack {
        void onUserClick(String uid);
    }
}
