/*
 * Lists a book's menu exercises as rows that show whether each section is downloaded and offer
 * download, play or view, and delete. The is_new_menu flag picks one of two storage schemes. When
 * it is 1, a section counts as downloaded if its tag text file exists on disk; otherwise it counts
 * as downloaded if a menuActivities row flags it. Play and download taps go to the hosting Context
 * through MyClickListener. Delete is handled here after a confirmation dialog: it removes files
 * and updates the database, then calls notifyDataSetChanged so getView re-checks each row.
 */
package com.garriza.ui.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MySQLiteHelper;
import com.garriza.util.MyUtils;

import java.io.File;
import java.util.ArrayList;

public class MenuListDownlodingAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Public and assigned from the constructor argument, so the caller's list is the one shown.
     * getCount and every row read it by position.
     */
    public ArrayList<Exercise> exerciseList = new ArrayList<>();
    private Exercise exercise;
    private String[] titles;
    private MyClickListener myClickListener;
    private long bookId;
    private String trackableName;
    private int is_new_menu;
    private SQLiteDatabase db;
    private MySQLiteHelper mHelper = null;
    /**
     * Holds the row count from the last menuActivities update made by a delete. A value of 1 means
     * exactly the tapped section was reset, and only then are its files removed.
     */
    int result = 0;

    /**
     * Implemented by the hosting Context. It receives the tapped frame view and the row position
     * for play and download taps.
     */
    public interface MyClickListener {
        void onClick(View view, int position);
    }

    public MenuListDownlodingAdapter(Context context, ArrayList<Exercise> exerciseList, long bookId, String trackableName, int is_new_menu) {
        titles = titles;
        this.context = context;
        this.bookId = bookId;
        this.trackableName = trackableName;
        this.is_new_menu = is_new_menu;
        // The Context must implement MyClickListener, otherwise this cast throws
        // ClassCastException and the adapter cannot be built.
        myClickListener = (MyClickListener) context;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.exerciseList = exerciseList;
        mHelper = new MySQLiteHelper(context);
        // One database handle is opened for the adapter's lifetime and is shared by the download
        // checks in getView and by the delete handler.
        db = mHelper.getReadableDatabase();


    }

    @Override
    public int getCount() {
        return exerciseList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        ImageView imgDownload, imgPlay, imgView, imgDelete;
        TextView item_title, tv_menu_list_title;
        FrameLayout fl_play_view, fl_download, fl_delete;

    }


    /**
     * Builds every row from scratch: convertView is ignored and a new layout is inflated on each
     * call, so the download state is re-read from disk or the database on every bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder = new Holder();
        View rowView;
        // Stays -1 unless the section is found downloaded. The comparison below picks the
        // downloaded layout only when this equals the row's section ID.
        int selectedSection = -1;
        rowView = inflater.inflate(R.layout.menu_item_three, null);
        holder.fl_play_view = (FrameLayout) rowView.findViewById(R.id.fl_play_view);
        holder.fl_download = (FrameLayout) rowView.findViewById(R.id.fl_download);
        holder.fl_delete = (FrameLayout) rowView.findViewById(R.id.fl_delete);
        holder.item_title = (TextView) rowView.findViewById(R.id.item_titlee);
        holder.tv_menu_list_title = (TextView) rowView.findViewById(R.id.tv_menu_list_title);

        // A non-empty menu heading is shown above the item, with 5dp above and 25dp below the
        // title. Without one the heading is hidden and the title gets 15dp on both sides.
        if (exerciseList.get(position).getMenu_list_title() != null && !exerciseList.get(position).getMenu_list_title().equals("")) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) pxFromDp(context, 5), 0, (int) pxFromDp(context, 25));
            holder.item_title.setLayoutParams(layoutParams);
            holder.tv_menu_list_title.setVisibility(View.VISIBLE);
            holder.tv_menu_list_title.setText(Html.fromHtml(exerciseList.get(position).getMenu_list_title()));
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) pxFromDp(context, 15), 0, (int) pxFromDp(context, 15));
            holder.item_title.setLayoutParams(layoutParams);
            holder.tv_menu_list_title.setVisibility(View.GONE);
            holder.tv_menu_list_title.setText("");
        }

        holder.item_title.setText(Html.fromHtml(exerciseList.get(position).getTitle()));

        holder.imgDownload = (ImageView) rowView.findViewById(R.id.img_download);
        holder.imgPlay = (ImageView) rowView.findViewById(R.id.img_play);
        holder.imgView = (ImageView) rowView.findViewById(R.id.img_view);
        holder.imgDelete = (ImageView) rowView.findViewById(R.id.img_delete);

        if (is_new_menu == 1) {
            // The path is built from the book ID, the section ID as the folder and the section ID
            // plus ".txt" as the file name. For example, section 7 counts as downloaded when 7.txt
            // exists in its folder 7.
            File tagFile = new File(MyUtils.getTagDirFile(bookId, "" + exerciseList.get(position).getSection_ID(), exerciseList.get(position).getSection_ID() + ".txt"));
            if (tagFile.exists()) {
                selectedSection = Integer.parseInt("" + exerciseList.get(position).getSection_ID());
            }
        } else {
            // Older menus record downloads in menuActivities. Book ID and section are concatenated
            // into the SQL as numbers, while the trackable name is bound as an argument.
            Cursor cursor = db.rawQuery("SELECT section_no FROM menuActivities " +
                    "where is_downloaded = 1 AND book_id = " + bookId + " AND trackable_name = ? AND section_no = " + exerciseList.get(position).getSection_ID(),
                    new String[]{String.valueOf(trackableName)});
            if (cursor.moveToFirst()) {
                selectedSection = cursor.getInt(cursor.getColumnIndex("section_no"));
            }
            cursor.close();
        }
        // Downloaded rows hide the download button, show view when playButtonType is 1 and play
        // otherwise, and show delete. Only these rows get a play click listener.
        if (exerciseList.get(position).getSection_ID() == selectedSection) {
            holder.fl_download.setVisibility(View.INVISIBLE);
            holder.imgDownload.setVisibility(View.INVISIBLE);

            if (exerciseList.get(position).getPlayButtonType() == 1) {
                holder.imgView.setVisibility(View.VISIBLE);
            } else {
                holder.imgPlay.setVisibility(View.VISIBLE);
            }


            holder.fl_delete.setVisibility(View.VISIBLE);
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.fl_play_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myClickListener.onClick(view, position);
                }
            });
        } else {
            holder.fl_download.setVisibility(View.VISIBLE);
            holder.imgDownload.setVisibility(View.VISIBLE);
        }
        // Set on every row, including downloaded ones where the frame is invisible. The callback
        // receives the clicked view along with the position.
        holder.fl_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myClickListener.onClick(view, position);
            }
        });
        // Title taps are caught and do nothing.
        holder.item_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.fl_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Delete goes through a Yes/No dialog, and choosing No leaves files and database
                // unchanged.
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle(context.getResources().getString(R.string.delete));
                alertDialog.setMessage("Are you sure you want to delete this exercise ?");
                alertDialog.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // For new menus, the section's tag is rebuilt with its section ID as the
                        // trackable name. Its files are then deleted and its tag row is updated.
                        if (is_new_menu == 1) {
                            DBSource dbSource = new DBSource();
                            Book book = dbSource.getBook(context, bookId);
                            MyTag mytag = new MyTag();
                            mytag.setBookId(bookId);
                            mytag.setTrackableName("" + exerciseList.get(position).getSection_ID());
                            // The section's stored tag gives the row to update and its like status.
                            Cursor tagCursor = db.rawQuery("SELECT _id, like_status FROM mytags where book_id = ? AND trackable_name = ?",
                                    new String[]{String.valueOf(bookId), mytag.getTrackableName()});
                            if (tagCursor.moveToFirst()) {
                                mytag.setId(tagCursor.getLong(0));
                                mytag.setLikeStatus(tagCursor.getInt(1));
                            }
                            tagCursor.close();
                            // With ar_nonar 2 the page is removed through deleteFreeBookPage and
                            // the tag status becomes 1. Any other value deletes the whole tag
                            // folder and sets the tag status to 0. Both cases mark the tag not
                            // downloaded.
                            if (book.getAr_nonar() == 2) {
                                boolean delBook = MyUtils.deleteFreeBookPage(mytag);
                                MyUtils.deleteCache(context);
                                // If the files could not be removed, the handler returns before
                                // any database change and without refreshing the list, leaving the
                                // row as it was.
                                if (!delBook) {
                                    return;
                                }
                                mytag.setIsNotDownload(1);
                                mytag.setTagStatus(1);
                            } else {
                                boolean delExe = MyUtils.deleteDirectory(new File(MyUtils.getTagDirPath(mytag.getBookId(), mytag.getTrackableName())));
                                MyUtils.deleteCache(context);
                                if (!delExe) {
                                    return;
                                }
                                mytag.setTagStatus(0);
                                mytag.setIsNotDownload(1);
                            }
                            // Writes the new like, tag and download status back to the tag row
                            // found above.
                            DBService.actionUpdateTag(context, mytag.getId(), mytag.getLikeStatus(), mytag.getTagStatus(), mytag.getIsNotDownload(), mytag.getIs_page_download_status());
                            // Only books flagged is_book_menu = 1 in mybooks also have their menu
                            // section entry removed.
                            Cursor cursor = db.rawQuery("SELECT is_book_menu FROM mybooks where is_book_menu =1 AND _id =" + mytag.getBookId(), null);
                            if (cursor.moveToFirst()) {
                                DBService.actionDeleteMenuSectionWithTag(context, mytag.getId(), mytag.getBookId());
                            }
                            cursor.close();
                            // Recordings tied to this section's trackable name are removed on
                            // every new-menu delete that gets this far.
                            DBSource.deleteRecordingOfPageOrBook(context, mytag.getTrackableName(), String.valueOf(mytag.getBookId()), true);
                        } else {
                            ContentValues values = new ContentValues();
                            values.put("is_downloaded", 0);

                            // For older menus, clears the download flag for this book, trackable
                            // name and section.
                            result = db.update("menuActivities", values,
                                    "book_id = ? AND trackable_name = ? AND section_no = ?",
                                    new String[]{String.valueOf(bookId), trackableName, String.valueOf(exerciseList.get(position).getSection_ID())});
                            // Files are deleted only when exactly one row was reset. For example,
                            // section 3 removes the content/3 folder under the menu's tag path.
                            if (result == 1) {
                                String path = MyUtils.getTagDirPathForMenu(bookId, trackableName).concat("/content/").concat(String.valueOf(exerciseList.get(position).getSection_ID()));
                                MyUtils.deleteDirectory(new File(path));
                                MyUtils.deleteCache(context);

                            }
                        }
                        // Re-runs getView for all rows, which re-reads the file or flag so a
                        // successfully deleted section shows its download button again.
                        notifyDataSetChanged();

                    }
                });
                alertDialog.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AlertDialog dialog = alertDialog.create();
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });


        return rowView;
    }

    public static float pxFromDp(final Context context, final float dp) {

        // Converts density-independent pixels to pixels by the screen density, e.g. 25dp at
        // density 2.0 gives 50.0. Callers truncate the result with an int cast.
        return dp * context.getResources().getDisplayMetrics().density;


    }
}
