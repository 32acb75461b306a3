/*
 * Renders a feedback conversation as a chat list with three row kinds: the user's own messages,
 * replies that are not automatic, and automatic replies carrying clickable questions.
 * getItemViewType picks the kind, and getView inflates the matching layout on first use, stores a
 * ReplyViewHolder as the row's tag, then binds the message. Click listeners created on each bind
 * receive this adapter, from which they can reach its context and callback. A timestamp is shown
 * only for the first message or when more than ten minutes have passed since the previous one.
 */
package unnamed;

import com.netease.movie.context.AppContext;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.movie.R;
import com.netease.movie.document.AutoReply;
import com.netease.movie.document.FeedbackMessage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class FeedbackAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; getCount and getView read it live, so changes to the shared
	 * list appear only once the adapter is notified.
	 */
	private ArrayList<FeedbackMessage> messages;
	
	Context context;
	
	FeedbackActionListener callback; 
	
	final String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * Parses createTime strings to compare neighbouring messages; a string in another form throws
	 * and the time is then shown.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.CHINA);
	
	public FeedbackAdapter(ArrayList<FeedbackMessage> messages, Context context, FeedbackActionListener callback){
		this.messages = messages;
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
    public final int getItemViewType(int position) {
        // BaseAdapter's default of 0 is kept if reading the message throws, for example for a
        // position outside the list.
        int type = super.getItemViewType(position);
        try{
        	FeedbackMessage message = this.messages.get(position);
        	// Own messages are type 0; other messages are 2 when isAutoResponse is set and 1
        	// otherwise.
        	if(message.getIsUser()){
        		type = 0;
        	}
        	else{
        		if(message.isAutoResponse){
        			type = 2;
        		}
        		else{
        			type = 1;
        		}
        	}
        	
        }
        catch(Exception e){
        }
    	return type;
    }
	
	@Override
    public final int getViewTypeCount() {
        // Covers the three types 0 to 2 returned above, so the list keeps a separate recycle pool
        // per kind and only hands back a convertView of the same kind.
        return 3;
    }
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder;
		
		final FeedbackMessage message = this.messages.get(position);
		final int type = getItemViewType(position);
		//新的convertview
		if(convertView == null){
			// Each layout fills only the holder fields its branch sets, and the bind switch below
			// touches only those fields for the same type.
			switch (type) {
			case 0:
				//用户回复
				convertView = LayoutInflater.from(context).inflate(R.layout.item_service_send, parent, false);
				holder = new ReplyViewHolder(this);
				holder.contentText = (TextView)convertView.findViewById(R.id.text_content);
				holder.nameText = (TextView)convertView.findViewById(R.id.text_time);
				holder.dateText = (TextView)convertView.findViewById(R.id.text_retry);
				holder.statusIcon = (ImageView)convertView.findViewById(R.id.image);
				holder.avatar = (ImageView)convertView.findViewById(R.id.head_img);
				holder.deleteIcon = (ImageView)convertView.findViewById(R.id.img_content);
				holder.bodyFrame = (FrameLayout) convertView.findViewById(R.id.img_frame);
				holder.resendText = (TextView) convertView.findViewById(R.id.textUploadProgress);
				holder.divider = (View) convertView.findViewById(R.id.viewFlowing);
				convertView.setTag(holder);
				break;
			case 1:
				//客服回复
				convertView = LayoutInflater.from(context).inflate(R.layout.item_service_receive, parent, false);
				holder = new ReplyViewHolder(this);
				holder.contentText = (TextView)convertView.findViewById(R.id.text_content);
				holder.nameText = (TextView)convertView.findViewById(R.id.text_time);
				holder.statusIcon = (ImageView)convertView.findViewById(R.id.image);
				convertView.setTag(holder);
				break;
			case 2:
				//自动回复
				convertView = LayoutInflater.from(context).inflate(R.layout.item_service_auto, parent, false);
				holder = new ReplyViewHolder(this);
				holder.nameText = (TextView)convertView.findViewById(R.id.text_time);
				holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.layout_content);
				holder.timeText = (TextView) convertView.findViewById(R.id.online_text);
				convertView.setTag(holder);
				break;
			default:
				break;
			}
		}
		// Reached for both new and recycled rows; a recycled row's holder was built by the same
		// branch because view types are pooled separately.
		holder = (ReplyViewHolder)convertView.getTag();
		// Stays true if parsing throws, so a malformed time is still shown.
		boolean showTime = true;
		try{
			if(position == 0){
				showTime = true;
			}
			else{
				FeedbackMessage lastMessage = this.messages.get(position - 1);
				Date messageDate = dateFormat.parse(message.getCreateTime());
				Date lastDate = dateFormat.parse(lastMessage.getCreateTime());
				// Example: previous at 12:00:00 and this at 12:11:00 gives 660000 ms, above
				// 600000, so the time shows; at 12:05:00 the gap is 300000 and the time is hidden.
				long differ = messageDate.getTime() - lastDate.getTime();
				if(differ > 10 * 60 * 1000){
					showTime = true;
				}
				else{
					showTime = false;
				}
			}
		}
		catch(Exception e){
			
		}
		switch(type){
			case 0 :
				//用户Item
				
				//原始消息内容
				String oringSupportMessage = StringUtils.toDisplayText(message.getMessage());
				holder.contentText.setText(oringSupportMessage);
				
				// Text is the default; the image branch below swaps these visibilities when the
				// message has a url. Resetting here keeps a recycled image row from showing over a
				// text message.
				holder.deleteIcon.setVisibility(View.GONE);
				holder.bodyFrame.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.VISIBLE);
				holder.contentText.setOnClickListener(new FeedbackResendClickListener(this, message));

				// Treats the url as a local file path: a missing file shows the loading icon and a
				// toast, otherwise the file is decoded into the image view.
				if((!"".equals(message.getUrl())) && message.getUrl() != null){
					try{
						String l_BmpPath = message.getUrl();
						boolean l_isSd = l_BmpPath != null && !l_BmpPath.equals("");
						File photo = l_isSd ? new File(l_BmpPath) : null;
						if(!l_isSd || !photo.exists())
						{
							holder.deleteIcon.setImageResource(R.drawable.image_loading_icon);
							Toast.makeText(context, "内存不够用了啦", 2).show();
						}else{
							try{
								//设置图片
								holder.deleteIcon.setImageBitmap(BitmapUtil.decodeSampledBitmap(message.getUrl()));
							}
							catch (Exception e) {
								holder.deleteIcon.setImageResource(R.drawable.image_loading_icon);
								Toast.makeText(context, "内存不够用了啦", 2).show();
							}
							System.gc();
						}
						
					holder.deleteIcon.setVisibility(View.VISIBLE);
					holder.bodyFrame.setVisibility(View.VISIBLE);
					holder.contentText.setVisibility(View.GONE);
					holder.deleteIcon.setOnClickListener(new FeedbackRetryClickListener(this, message));
					//控制加载进度
					if(message.upLoad < 100){
						holder.resendText.setText(message.upLoad + "%");
						holder.resendText.setVisibility(View.VISIBLE);
						holder.divider.setVisibility(View.VISIBLE);
					}
					else{
						holder.resendText.setVisibility(View.GONE);
						holder.divider.setVisibility(View.GONE);
					}
				
				}catch (Exception e) {
				}
				}
				// The time label appears only for sendStatus 2, and then only when showTime allows
				// it. For the other values dateText carries the send state instead: 1 shows a
				// retry prompt plus statusIcon, 0 shows a sending text.
				holder.nameText.setVisibility(message.getSendStatus() == 2 && showTime ? View.VISIBLE : View.GONE);

				holder.dateText.setVisibility(message.getSendStatus() == 2 ? View.GONE : View.VISIBLE);
				if(message.getSendStatus() == 1){
					holder.dateText.setText("发送失败，点击重试");
				}
				else if(message.getSendStatus() == 0){
					holder.dateText.setText("正在发送");
				}
				holder.nameText.setText(message.getCreateTime());
				holder.statusIcon.setVisibility(message.getSendStatus() == 1 ? View.VISIBLE : View.GONE);
				
				// The avatar is loaded only for a logged-in user; otherwise the image view is left
				// untouched.
				if(AppContext.getInstance().getUserInfo().getLoginStatus()){
					String url = AppContext.getInstance().getUserInfo().getHeadUrl();

					Picasso.with(context).load(url).placeholder(R.drawable.head_portrait).transform(new CircleCropTransformation()).into(holder.avatar);
				}
				
				break;
			case 1:
				//管理员Item
				String supportMessage = StringUtils.toDisplayText(message.getMessage());
				holder.contentText.setText(supportMessage);
				holder.nameText.setText(message.getCreateTime());
				holder.nameText.setVisibility(showTime ? View.VISIBLE : View.GONE);
				// Here the image view serves as an attachment thumbnail. Its click listener is
				// cleared first, so a recycled row without an image does not open the previous
				// one.
				holder.statusIcon.setVisibility(StringUtils.isNotEmpty(message.getImageUrl()) ? View.VISIBLE : View.GONE);
				holder.statusIcon.setOnClickListener(null);
				if(StringUtils.isNotEmpty(message.getImageUrl())){
					Picasso.with(context).load(message.getImageUrl()).placeholder(R.drawable.place_holder_h).into(holder.statusIcon);
					holder.statusIcon.setOnClickListener(new ImageClickListener(this, message));
				}
				break;
			case 2:
				//自动回复
				holder.nameText.setText(message.getCreateTime());
				holder.nameText.setVisibility(showTime ? View.VISIBLE : View.GONE);
				// Cleared on every bind because the row's children are rebuilt from the message;
				// without this, recycled rows would accumulate old questions.
				holder.actionLayout.removeAllViews();
				if(StringUtils.isNotEmpty(message.getMessage())){
					TextView textView = new TextView(context);
					textView.setTextColor(context.getResources().getColor(R.color.color_v2_text_grey));
					textView.setTextSize(16);
					textView.setLineSpacing(0, 1.2f);
					textView.setText(StringUtils.toDisplayText(message.getMessage()));
					holder.actionLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				// The label is shown only when the message carries a question array, with
				// floatMessage as its text or empty text.
				holder.timeText.setVisibility(View.GONE);
				AutoReply[] questions = message.getAutoResponseQuestions();
				if(questions != null){
					holder.timeText.setVisibility(View.VISIBLE);
					if(!StringUtils.isEmpty(message.getFloatMessage()) && !"".equals(message.getFloatMessage())){
						holder.timeText.setText(message.getFloatMessage());
					}
					else{
						holder.timeText.setText("");
					}
					// One inflated title row per question, each with a listener holding that
					// question.
					for(AutoReply question : questions){
						TextView item = (TextView)LayoutInflater.from(context).inflate(R.layout.item_service_auto_title, parent, false);
						item.setText(question.getQuestion());
						item.setOnClickListener(new AutoReplyClickListener(this, question));
						holder.actionLayout.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));						
					}
					
				}
				
				break;
		}
		
		return convertView;
	}
	
}
