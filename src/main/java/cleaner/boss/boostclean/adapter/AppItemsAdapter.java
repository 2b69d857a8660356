/*
 * Shows a list of AppList entries as rows, each with the entry's name and icon. The list starts
 * empty, and setData swaps in a new one. The RecyclerView reads the list through getItemCount and
 * onBindViewHolder. setData does not notify the RecyclerView, so the caller must signal the change
 * before new rows appear.
 */
package cleaner.boss.boostclean.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cleaner.boss.boostclean.R;
import cleaner.boss.boostclean.data.AppList;

import java.util.ArrayList;
import java.util.List;

public class AppItemsAdapter extends RecyclerView.Adapter<AppItemsAdapter.ViewHolder> {
    private List<AppList> listStorage = new ArrayList<>();

    /**
     * Keeps the caller's list reference as it is, without notifying. A null list would make
     * getItemCount throw.
     */
    public void setData(List<AppList> data) {
        listStorage = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        return new ViewHolder(layoutInflater.inflate(R.layout.installed_app_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The app name is written into the view found under list_app_size, and the icon into
        // app_icon.
        viewHolder.textInListView.setText(listStorage.get(position).getName());
        viewHolder.imageInListView.setImageDrawable(listStorage.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return listStorage.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move with their rows whenever the list changes order
        // or size.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageInListView;
        TextView textInListView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            textInListView = itemView.findViewById(R.id.list_app_size);
            imageInListView = itemView.findViewById(R.id.app_icon);
        }
    }
}
