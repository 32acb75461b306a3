/*
 * Turns a list of Board objects into list rows. getView inflates the board_item layout only when
 * no recycled row is offered, caches the row's child views in a BoardViewHolder stored as the view
 * tag, and then fills the icon, name and description for the position. The adapter reads the
 * caller's list directly, so changes to that list appear on the next redraw. Row decoration
 * depends on position: only the final row swaps its divider for a bottom view.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.Board;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class BoardListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Board> boards;
    private Context context;

    public BoardListAdapter(Context context, List<Board> boards) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.boards = boards;
    }

    @Override
    public final int getCount() {
        return boards.size();
    }

    @Override
    public final Object getItem(int position) {
        return boards.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse, so the views are looked up once and
        // cached on the tag. Otherwise the cached holder is reused.
        BoardViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.board_item, null);
            holder = new BoardViewHolder((byte) 0);
            holder.icon = (ImageView) convertView.findViewById(R.id.board_icon);
            holder.name = (TextView) convertView.findViewById(R.id.board_name);
            holder.desc = (TextView) convertView.findViewById(R.id.board_desc);
            holder.boarderView = convertView.findViewById(R.id.list_boarder);
            holder.bottomView = convertView.findViewById(R.id.list_bottom);
            convertView.setTag(holder);
        } else {
            holder = (BoardViewHolder) convertView.getTag();
        }
        Board board = boards.get(position);
        // Picasso shows the placeholder until the icon loads, which also replaces a stale image
        // left in a recycled row.
        Picasso.with(context).load(board.getBoardIconUrl()).placeholder(R.drawable.qz_default).into(holder.icon);
        holder.name.setText(board.getBoardName());
        // Only a circle value of exactly "1" shows the people and post count label. Every other
        // board, including one with a null circle, shows its description, or an empty string when
        // it has none, so a recycled row does not keep an earlier board's text.
        if (board.getCircle() != null) {
            if (!board.getCircle().equals("1")) {
                if (TextUtils.isEmpty(board.getDesc())) {
                    holder.desc.setText("");
                } else {
                    holder.desc.setText(board.getDesc());
                }
            } else {
                String countText = "\u4EBA\u6570:" + board.getPeopleNum() + "   \u5E16\u5B50:" + board.getPostsNum();
                holder.desc.setText(countText);
            }
        } else {
            if (TextUtils.isEmpty(board.getDesc())) {
                holder.desc.setText("");
            } else {
                holder.desc.setText(board.getDesc());
            }
        }
        // Both visibilities are set in each branch because a recycled row may have been the last
        // row before. With five boards, only position 4 hides the divider and shows the bottom
        // view.
        if (position == boards.size() - 1) {
            holder.boarderView.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.boarderView.setVisibility(View.VISIBLE);
            holder.bottomView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
