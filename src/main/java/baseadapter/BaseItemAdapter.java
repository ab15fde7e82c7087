/*
 * Each holder inflates its row layout into a data binding once and then reuses it. On bind, the
 * row's model goes into that binding under variableId and the bindings run at once. Clicks are
 * wired per holder, and the position is read at tap time.
 */
package baseadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

/**
 * A list adapter that binds each item to layoutId's binding through variableId, and reports taps.
 */
public class BaseItemAdapter<T, DB extends ViewDataBinding> extends RecyclerView.Adapter<BaseItemAdapter.ItemHolder> {

    private final int layoutId;
    private final int variableId;
    private List<T> data = new ArrayList<>();
    private OnItemClickListener listener;

    public BaseItemAdapter(int layoutId, int variableId) {
        this.layoutId = layoutId;
        this.variableId = variableId;
    }

    public void setNewInstance(List<T> list) {
        // The caller's list is kept as is, not copied, so any later change to it needs another
        // notify call before the rows show it.
        data = list;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        ItemHolder holder = new ItemHolder(binding);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because a holder is reused for other rows.
            // NO_POSITION shows up while a row is being removed or just after the data was reset,
            // and those taps are dropped.
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.binding.setVariable(variableId, getItem(position));
        // The bindings run now instead of on the next frame, so a recycled row never shows its
        // previous model, even briefly.
        holder.binding.executePendingBindings();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        ItemHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
