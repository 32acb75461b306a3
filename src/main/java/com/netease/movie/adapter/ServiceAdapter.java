/*
 * Renders a customer-service conversation as list rows, one per FeedbackMessage in the list passed
 * to the constructor. getItemViewType sorts each message into one of three layouts: sent by the
 * user, a received reply, or an automatic reply with clickable suggested questions. getView
 * inflates a layout and caches its child views in a ViewHolder only when no recycled view is
 * supplied, then binds text, timestamps, image and send-status UI for the row. A timestamp is
 * shown only when a message comes more than ten minutes after the one before it. Retrying a failed
 * send and tapping a suggested question are passed back through OnRetryListener rather than
 * handled here.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.activities.EditUserInfoActivity;
import com.netease.movie.activities.SubTabWebViewActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.AutoReply;
import com.netease.movie.document.FeedbackMessage;
import com.netease.movie.util.BitmapUtils;
import com.netease.movie.util.FastClickUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ServiceAdapter extends BaseAdapter {

    /**
     * Stored exactly as passed to the constructor. The adapter reads this list but never adds or
     * removes entries, so the owner changes it and then notifies the adapter.
     */
    private ArrayList<FeedbackMessage> data;
    private Context context;

    /**
     * ListView requires view types in the range 0 to getViewTypeCount()-1, so the three row kinds
     * are 0, 1 and 2, and TYPE_ALL (3) serves as the count.
     */
    final static private int TYPE_SEND = 0;
    final static private int TYPE_RECEIVE = 1;
    final static private int TYPE_AUTO = 2;
    final static private int TYPE_ALL = 3;

    final String format = "yyyy-MM-dd HH:mm:ss";
    /**
     * Parses getCreateTime strings for the ten-minute gap check in getView. Times in any other
     * pattern throw, and that exception is caught there.
     */
    private SimpleDateFormat formater = new SimpleDateFormat(format, Locale.CHINA);

    /**
     * May be null; every place that calls back checks it first.
     */
    private OnRetryListener listener = null;

    @Override
    public int getCount() {
        return data.size();
    }

    public ServiceAdapter(ArrayList<FeedbackMessage> data, Context context, OnRetryListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    /**
     * OnAutoReply receives the id of a tapped suggested question. OnRetry receives a message whose
     * send status is 1 (failed) so the owner can resend it.
     */
    public interface OnRetryListener {
        void OnAutoReply(int id);

        void OnImage();

        void OnRetry(FeedbackMessage message);
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts from BaseAdapter's default of 0 (TYPE_SEND), which is kept if reading the message
        // throws. For example, a message with getIsUser false and isAutoResponse true maps to
        // TYPE_AUTO (2).
        int type = super.getItemViewType(position);
        try {
            FeedbackMessage message = data.get(position);
            if (message.getIsUser()) {
                type = TYPE_SEND;
            } else {
                if (message.isAutoResponse) {
                    type = TYPE_AUTO;
                } else {
                    type = TYPE_RECEIVE;
                }
            }
        } catch (Exception ex) {
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Returns 3, one for each layout inflated in getView.
        return TYPE_ALL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FeedbackMessage message = data.get(position);

        int type = getItemViewType(position);

        View view = convertView;
        // A holder is built only for a newly inflated view. ListView hands back recycled views
        // only within the same view type, so a recycled view already carries a holder for this
        // type. Each type fills only the holder fields its layout has, and the other fields stay
        // null.
        if (view == null) {
            switch (type) {
                case TYPE_SEND:
                    view = LayoutInflater.from(context).inflate(R.layout.item_service_send, parent, false);

                    ViewHolder holder_send = new ViewHolder();
                    holder_send.text_content = (TextView) view.findViewById(R.id.text_content);
                    holder_send.text_time = (TextView) view.findViewById(R.id.text_time);
                    holder_send.text_retry = (TextView) view.findViewById(R.id.text_retry);
                    holder_send.image = (ImageView) view.findViewById(R.id.image);
                    holder_send.head_img = (ImageView) view.findViewById(R.id.head_img);
                    holder_send.imgContent = (ImageView) view.findViewById(R.id.img_content);
                    holder_send.img_frame = (FrameLayout) view.findViewById(R.id.img_frame);
                    holder_send.textUploadProgress = (TextView) view.findViewById(R.id.textUploadProgress);
                    holder_send.viewFlowing = view.findViewById(R.id.viewFlowing);
                    view.setTag(holder_send);
                    break;

                case TYPE_RECEIVE:
                    view = LayoutInflater.from(context).inflate(R.layout.item_service_receive, parent, false);

                    ViewHolder holder_receive = new ViewHolder();
                    holder_receive.text_content = (TextView) view.findViewById(R.id.text_content);
                    holder_receive.text_time = (TextView) view.findViewById(R.id.text_time);
                    holder_receive.image = (ImageView) view.findViewById(R.id.image);
                    view.setTag(holder_receive);
                    break;

                case TYPE_AUTO:
                    view = LayoutInflater.from(context).inflate(R.layout.item_service_auto, parent, false);

                    ViewHolder holder_auto = new ViewHolder();
                    holder_auto.text_time = (TextView) view.findViewById(R.id.text_time);
                    holder_auto.layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
                    holder_auto.online_text = (TextView) view.findViewById(R.id.online_text);
                    holder_auto.online_default = holder_auto.online_text.getText();
                    view.setTag(holder_auto);
                    break;
            }
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        // The first row always shows its time, and so does any row whose time cannot be parsed,
        // because the catch leaves showtime true. For example, 10:00:00 followed by 10:10:01 is a
        // gap of 601000 ms, which is more than 600000, so the time is shown. A gap of exactly
        // 10:10:00 is not more than 600000, so it is hidden.
        boolean showtime = true;
        if (position == 0) {
            showtime = true;
        } else {
            try {
                FeedbackMessage last = data.get(position - 1);
                Date dateNow = formater.parse(message.getCreateTime());
                Date dateLast = formater.parse(last.getCreateTime());
                if (dateNow.getTime() - dateLast.getTime() > 10 * 60 * 1000) {
                    showtime = true;
                } else {
                    showtime = false;
                }
            } catch (Exception ex) {
            }
        }

        // send status: 0 = sending, 1 = failed, 2 = sent
        switch (type) {
            case TYPE_SEND:
                // The text is set even for image messages; the image branch below hides
                // text_content again.
                String sentText = Tools.filterChineseDot(message.getMessage());

                holder.text_content.setText(sentText);
                // Resets the row to text mode first, because a recycled row may still show an
                // image from another message.
                holder.imgContent.setVisibility(View.GONE);
                holder.img_frame.setVisibility(View.GONE);
                holder.text_content.setVisibility(View.VISIBLE);
                // Tapping the text retries only when status is 1. Unlike the image tap, it has no
                // fast-click filter and does not reset the status.
                holder.text_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (message.getSendStatus() == 1) {
                            if (listener != null) {
                                listener.OnRetry(message);
                            }
                        }
                    }
                });
                // A non-empty url marks an image message. Its url is treated as a local file path
                // and checked with File.exists.
                if (!"".equals(message.getUrl()) && message.getUrl() != null) {
                    try {
                        // If the file is missing, a placeholder drawable and a toast are shown
                        // instead of the picture.
                        if (!isFileExist(message.getUrl())) {
                            holder.imgContent.setImageResource(R.drawable.image_loading_icon);
                            Toast.makeText(context, "内存不够用了啦", 2).show();
                        } else {
                            try {
                                // Decoding goes through BitmapUtils. Any exception it throws falls
                                // back to the same placeholder and toast.
                                holder.imgContent.setImageBitmap(BitmapUtils.revitionImageSize(message.getUrl()));
                            } catch (Exception e) {
                                holder.imgContent.setImageResource(R.drawable.image_loading_icon);
                                Toast.makeText(context, "内存不够用了啦", 2).show();
                            }
                            System.gc();
                        }
                        // In image mode the frame and picture are shown and the text bubble is
                        // hidden.
                        holder.imgContent.setVisibility(View.VISIBLE);
                        holder.img_frame.setVisibility(View.VISIBLE);
                        holder.text_content.setVisibility(View.GONE);
                        holder.imgContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Before OnRetry is called, the status is set to 0 (sending), so
                                // the next bind shows the sending state.
                                // FastClickUtils.isFastClick drops repeated taps.
                                if (message.getSendStatus() == 1) {
                                    if (listener != null && !FastClickUtils.isFastClick()) {
                                        message.setSendStatus(0);
                                        listener.OnRetry(message);
                                    }
                                }
                            }
                        });

                        // upLoad is a percentage. Any value other than exactly 100 shows an
                        // overlay such as "45%" with viewFlowing; 100 hides both.
                        if (message.upLoad != 100) {
                            holder.textUploadProgress.setText(message.upLoad + "%");
                            holder.textUploadProgress.setVisibility(View.VISIBLE);
                            holder.viewFlowing.setVisibility(View.VISIBLE);
                        } else {
                            holder.textUploadProgress.setVisibility(View.GONE);
                            holder.viewFlowing.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }

                // The time shows only for messages that were sent (status 2) and pass the gap
                // check. The retry line shows for every other status.
                holder.text_time.setVisibility(message.getSendStatus() == 2 && showtime ? View.VISIBLE : View.GONE);
                holder.text_retry.setVisibility(message.getSendStatus() == 2 ? View.GONE : View.VISIBLE);

                if (message.getSendStatus() == 1) {
                    holder.text_retry.setText("发送失败，点击重试");
                } else if (message.getSendStatus() == 0) {
                    holder.text_retry.setText("正在发送");
                }

                holder.text_time.setText(message.getCreateTime());

                // This icon is visible only for a failed send (status 1).
                holder.image.setVisibility(message.getSendStatus() == 1 ? View.VISIBLE : View.GONE);

                // The user's head image is loaded only while logged in. Picasso crops it with
                // CircleTransformation and shows the default head drawable until it loads.
                if (AppContext.getInstance().getUserInfo().getLoginStatus()) {
                    String headUrl = AppContext.getInstance().getUserInfo().getHeadUrl();
                    Picasso.with(context)
                            .load(headUrl)
                            .placeholder(R.drawable.icon_head_default)
                            .transform(new EditUserInfoActivity.CircleTransformation())
                            .into(holder.head_img);
                }
                break;

            case TYPE_RECEIVE:
                String receivedText = Tools.filterChineseDot(message.getMessage());
                holder.text_content.setText(receivedText);
                holder.text_time.setText(message.getCreateTime());
                holder.text_time.setVisibility(showtime ? View.VISIBLE : View.GONE);

                // Visibility and the click listener are reset on every bind, so a recycled row
                // never keeps the previous message's image click.
                holder.image.setVisibility(Tools.isNotEmpty(message.getImageUrl()) ? View.VISIBLE : View.GONE);
                holder.image.setOnClickListener(null);
                if (Tools.isNotEmpty(message.getImageUrl())) {
                    Picasso.with(context).load(message.getImageUrl()).placeholder(R.drawable.place_holder_h).into(holder.image);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens SubTabWebViewActivity and passes the image URL as the intent
                            // action, not as an extra.
                            Intent intent = new Intent(context, SubTabWebViewActivity.class);
                            intent.setAction(message.getImageUrl());
                            context.startActivity(intent);
                        }
                    });
                }
                break;

            case TYPE_AUTO:
                holder.text_time.setText(message.getCreateTime());
                holder.text_time.setVisibility(showtime ? View.VISIBLE : View.GONE);

                // Auto rows build their content in code, so old children must be cleared. Without
                // this, a recycled row would pile up questions from earlier messages.
                holder.layout_content.removeAllViews();

                if (Tools.isNotEmpty(message.getMessage())) {
                    TextView tv = new TextView(context);
                    tv.setTextColor(context.getResources().getColor(R.color.color_v2_text_grey));
                    tv.setTextSize(16);
                    tv.setLineSpacing(0, 1.2f);
                    String autoText = Tools.filterChineseDot(message.getMessage());
                    tv.setText(autoText);
                    holder.layout_content.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                // Hidden by default; shown only when the message has a question array. Its text is
                // getFloatMessage when non-empty, otherwise the layout's original text.
                holder.online_text.setVisibility(View.GONE);

                final AutoReply[] autoReplies = message.getAutoResponseQuestions();
                if (autoReplies != null) {
                    holder.online_text.setVisibility(View.VISIBLE);
                    if (!Tools.isEmpty(message.getFloatMessage()) && !"".equals(message.getFloatMessage())) {
                        holder.online_text.setText(message.getFloatMessage());
                    } else {
                        holder.online_text.setText(holder.online_default);
                    }
                    for (final AutoReply reply : autoReplies) {
                        // Each question is inflated from item_service_auto_title, whose root must
                        // be a TextView for this cast. A tap passes the reply's id to OnAutoReply.
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_service_auto_title, parent, false);
                        tv.setText(reply.getQuestion());
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.OnAutoReply(reply.getId());
                                }
                            }
                        });
                        holder.layout_content.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
                break;
        }
        return view;
    }

    /**
     * One holder class serves all three layouts. Which fields are filled depends on the view type
     * that created it.
     */
    class ViewHolder {
        TextView text_content = null;
        TextView text_time = null;
        TextView text_retry = null;
        ImageView image = null;
        ImageView head_img;
        LinearLayout layout_content = null;
        TextView online_text;
        CharSequence online_default = null;

        ImageView imgContent = null;
        TextView textUploadProgress = null;
        View viewFlowing = null;
        FrameLayout img_frame = null;
    }

    /**
     * Returns false for a null or empty path without touching the file system; otherwise returns
     * File.exists.
     */
    private boolean isFileExist(String path) {
        boolean isExist = false;
        if (path != null && !path.equals("")) {
            File f = new File(path);
            isExist = f.exists();
        }
        return isExist;
    }
}
