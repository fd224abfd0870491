// Stand-in for the indexable list library's layout (not served by any registry): a RecyclerView
// showing the adapter's title and content rows; a tap on a content row reports its entity.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class IndexableLayout extends FrameLayout {

    private final RecyclerView recyclerView;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Does nothing here, and this stub draws no side index bar; in the library this turns on a
     * large letter shown in the centre while the index bar is touched.
     */
    public void setOverlayStyle_Center() {
    }

    public <T extends IndexableEntity> void setAdapter(final IndexableAdapter<T> adapter) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> rowAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return adapter.rows.get(position).entity == null ? 0 : 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return viewType == 0 ? adapter.onCreateTitleViewHolder(parent)
                        : adapter.onCreateContentViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                final IndexableAdapter.Row<T> row = adapter.rows.get(position);
                if (row.entity == null) {
                    adapter.onBindTitleViewHolder(holder, row.title);
                    return;
                }
                adapter.onBindContentViewHolder(holder, row.entity);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.contentClickListener != null) {
                            adapter.contentClickListener.onItemClick(v, row.originalPosition,
                                    holder.getAdapterPosition(), row.entity);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return adapter.rows.size();
            }
        };
        adapter.observer = rowAdapter;
        recyclerView.setAdapter(rowAdapter);
    }
}
