/*
 * Base for RecyclerView adapters. Subclasses name a row layout and bind one item to a row, while
 * this class inflates the rows, binds them and wires each row's click to the optional item
 * listener. It keeps the caller's own list and reads it on every count and bind, so a caller that
 * changes the list must notify the adapter.
 */
package common.util.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of items, one row each from getItemLayoutId; a tap on a row goes to the item click
 * listener with the row's position and item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    private final List<T> items;
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    protected abstract int getItemLayoutId();

    /**
     * Shows the item in a row made from getItemLayoutId.
     */
    protected abstract void bindItem(View itemView, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        // An empty anonymous ViewHolder is enough because subclasses look up their views in
        // bindItem on every bind.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final T item = items.get(position);
        bindItem(holder.itemView, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time with getAdapterPosition, so it follows
                    // moves made since binding. The item is still the one captured when the row
                    // was bound.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
