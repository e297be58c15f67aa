/*
 * Lists a user's recordings by file name, with an icon for audio or video and a delete icon. Each
 * holder registers itself as the click handler for its title, type icon and delete icon. It
 * reports the clicked view and its current adapter position to the RecyclerViewClickListener
 * supplied by the caller, which tells the actions apart by the view. addItem and deleteItem change
 * the backing list and notify the RecyclerView.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.RecordingData;
import com.garriza.rebook.R;

import java.util.ArrayList;

public class UserRecordingAdapter extends RecyclerView.Adapter<UserRecordingAdapter.RecordingViewHolder> {
    /**
     * Each adapter keeps its own listener.
     */
    private RecyclerViewClickListener itemListener;
    private ArrayList<RecordingData> recordingDataArrayList;
    private Context context;

    public UserRecordingAdapter(Context context, ArrayList<RecordingData> recordingDataArrayList, RecyclerViewClickListener itemListener) {
        this.context = context;
        this.recordingDataArrayList = recordingDataArrayList;
        this.itemListener = itemListener;
    }

    /**
     * Receives every click from a row; the caller tells the title, type icon and delete icon apart
     * by the view passed in.
     */
    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View view, int position);
    }

    public class RecordingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //Holder variables
        TextView tvTitle;
        ImageView imgRecordingDelete;
        ImageView imgRecordingType;

        public RecordingViewHolder(View itemView) {
            super(itemView);

            //Assigninng value
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            imgRecordingDelete = (ImageView) itemView.findViewById(R.id.img_Recording_Delete);
            imgRecordingType = (ImageView) itemView.findViewById(R.id.img_Recording_Type);

            tvTitle.setOnClickListener(this);
            imgRecordingType.setOnClickListener(this);
            imgRecordingDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition follows removals notified by deleteItem, so a click after a
            // delete reports the row's new index; it is NO_POSITION (-1) while a layout update is
            // pending.
            itemListener.recyclerViewListClicked(view, this.getAdapterPosition());
        }

    }

    @Override
    public RecordingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        //Inflating recycle view item layout
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recording_data, viewGroup, false);
        return new RecordingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecordingViewHolder viewHolder, int i) {

        RecordingData recordingData = recordingDataArrayList.get(i);

        viewHolder.tvTitle.setText(recordingData.getFileName());

        // The match is exact and case-sensitive; any type other than "MP3" or "MP4" sets no icon
        // in this bind.
        if (recordingData.getFileType().equals("MP3")){
            viewHolder.imgRecordingType.setImageResource(R.drawable.exercise_recording_audio);
        }
        else if (recordingData.getFileType().equals("MP4")){
            viewHolder.imgRecordingType.setImageResource(R.drawable.exercise_recording_video);
        }
    }

    @Override
    public int getItemCount() {
        return recordingDataArrayList.size();
    }

    public void addItem(int position, RecordingData dataObj) {
        // The item is appended to the end of the list, and every row is redrawn.
        recordingDataArrayList.add(dataObj);
        notifyDataSetChanged();
    }

    public void deleteItem(int position, RecordingData dataObj) {
        recordingDataArrayList.remove(position);
        // notifyItemRemoved animates the removal and shifts each later row's adapter position down
        // by one.
        notifyItemRemoved(position);
    }
}
