// Stand-in for the indexable list library's adapter (not served by any registry): sorts the
// entities by their index field and groups them under its upper-case initial (the pinyin initial,
// from the served pinyin4j, for a Chinese character), "#" for any other first character, with a
// title row per group.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    static class Row<T> {
        final String title;
        final T entity;
        final int originalPosition;

        Row(String title, T entity, int originalPosition) {
            this.title = title;
            this.entity = entity;
            this.originalPosition = originalPosition;
        }
    }

    final List<Row<T>> rows = new ArrayList<>();
    OnItemContentClickListener<T> contentClickListener;
    RecyclerView.Adapter<?> observer;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        List<Row<T>> entries = new ArrayList<>();
        for (int i = 0; datas != null && i < datas.size(); i++) {
            entries.add(new Row<>(initial(datas.get(i)), datas.get(i), i));
        }
        Collections.sort(entries, new Comparator<Row<T>>() {
            @Override
            public int compare(Row<T> a, Row<T> b) {
                if (!a.title.equals(b.title)) {
                    return "#".equals(a.title) ? 1 : "#".equals(b.title) ? -1 : a.title.compareTo(b.title);
                }
                // Within one initial, entries are ordered by the raw field text in char order, not
                // by its full pinyin as in the library, which also hands each entity its pinyin
                // through setFieldPinyinIndexBy; this stub never calls that method.
                return field(a.entity).compareTo(field(b.entity));
            }
        });
        rows.clear();
        for (Row<T> entry : entries) {
            if (rows.isEmpty() || !rows.get(rows.size() - 1).title.equals(entry.title)) {
                rows.add(new Row<T>(entry.title, null, -1));
            }
            rows.add(entry);
        }
        if (observer != null) {
            observer.notifyDataSetChanged();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.contentClickListener = listener;
    }

    private static String field(IndexableEntity entity) {
        String field = entity.getFieldIndexBy();
        return field == null ? "" : field.trim();
    }

    private static String initial(IndexableEntity entity) {
        String field = field(entity);
        char c = field.isEmpty() ? '#' : Character.toUpperCase(field.charAt(0));
        String[] pinyin = field.isEmpty() ? null : PinyinHelper.toHanyuPinyinStringArray(field.charAt(0));
        if (pinyin != null && pinyin.length > 0) {
            c = Character.toUpperCase(pinyin[0].charAt(0));
        }
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
