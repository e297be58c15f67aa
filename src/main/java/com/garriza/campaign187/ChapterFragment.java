/*
 * Shows one chapter's image and description in either of two languages, with two tabs that switch
 * between them. newFragment puts the content, the language lists, names, codes and tap mode into
 * the arguments, and also copies the names, codes and tap mode into static fields. onCreate reads
 * the content and lists back from the arguments, and refills the statics only when they are empty.
 * onCreateView wires the views, turns the default language into an index into the chapter's
 * question list, and shows that entry. Tab and label clicks repeat this for the chosen language
 * and swap the highlight colours. Image taps ask MainActivity to advance the pager when the tap
 * mode is "swipe".
 */
package com.garriza.campaign187;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.commonResources.CampUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChapterFragment extends Fragment {
    public static final String PAR_KEY="exercise_content";
    public static final String LANGUAGE_KEY ="language_list" ;
    public static final String LANGUAGES ="languages" ;

    private TextView secondLang;
    private TextView defaultLang;
    private ImageView default_flag,second_flag;
    private TextView firstlangtxt,secondlangtxt,exercisenumber;
    /**
     * These language fields are static, so every ChapterFragment shares them, and the most recent
     * newFragment call sets them for all instances.
     */
    private static String default_Language;
    private static String second_Language;
    private ImageView ivContent;
    private TextView ContentDesc;
    private RelativeLayout r1,r2;
    private static String default_Language_Code;
    private static String second_Language_Code;


    /**
     * One set of options is shared by every instance: stub, empty and error drawables, memory and
     * disc caching, and RGB_565 bitmaps.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_error)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public ImageLoadingListener animateFirstListener = new
            AnimateFirstDisplayListener();

    public ChapterContent chapterContent;
    private ArrayList<String> languages;
    public ArrayList<MultiLangList> languageList;
    public ArrayList<MultiLangQuestion> multiLangQuestions;

    private MainActivity mainActivity;
    /**
     * Fallback index that getLanguagePosition returns when no name matches. It is 0 until
     * onCreateView stores the default language's position here.
     */
    private int defaultPosition=0;
    /**
     * Tap mode. Only the value "swipe", matched ignoring case, makes image taps move the pager.
     */
    private static String on_tap;

    private ImageView ibReplay;

    /**
     * Returns null when chapterContent is null. Everything goes into the arguments Bundle; the
     * names, codes and on_tap also go into the static fields above.
     */
    public static ChapterFragment newFragment(ChapterContent chapterContent, ArrayList<MultiLangList> languageList, String default_Language, String default_Language_Code, String second_Language, String second_Language_Code, ArrayList<String> languages, String on_tap) {
        // The statics are assigned before the null check, so a call with null content still
        // overwrites them for every existing fragment.
        ChapterFragment.on_tap = on_tap;
        ChapterFragment.default_Language = default_Language;
        ChapterFragment.second_Language = second_Language;
        ChapterFragment.default_Language_Code = default_Language_Code;
        ChapterFragment.second_Language_Code = second_Language_Code;
        ChapterFragment exerciseFragment = null;

        if (chapterContent != null) {
            exerciseFragment = new ChapterFragment();
            Bundle args = new Bundle();
            args.putParcelable(PAR_KEY,chapterContent);
            args.putParcelableArrayList(LANGUAGE_KEY, languageList);
            args.putStringArrayList(LANGUAGES, languages);
            args.putString("default_language", default_Language);
            args.putString("second_language", second_Language);
            args.putString("default_language_code", default_Language_Code);
            args.putString("second_language_code", second_Language_Code);
            args.putString("on_tap", on_tap);
            exerciseFragment.setArguments(args);
        }

        return exerciseFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A fragment that was not built by newFragment would
        // throw at this line.
        chapterContent = getArguments().getParcelable(PAR_KEY);
        languageList = getArguments().getParcelableArrayList(LANGUAGE_KEY);
        languages = getArguments().getStringArrayList(LANGUAGES);
        // The statics are refilled from the arguments only when the default code is null, for
        // example after the process restarts and the statics are reset. Otherwise the values from
        // the latest newFragment call stay in place.
        if (default_Language_Code == null) {
            default_Language = getArguments().getString("default_language");
            second_Language = getArguments().getString("second_language");
            default_Language_Code = getArguments().getString("default_language_code");
            second_Language_Code = getArguments().getString("second_language_code");
            on_tap = getArguments().getString("on_tap");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View wview = inflater.inflate(R.layout.camp187new, container, false);
        setupViews(wview);
        // setupViews must run first, because setTextAndAudio needs multiLangQuestions, ContentDesc
        // and ibReplay to be assigned.
        defaultPosition = getLanguagePosition(default_Language);
        setTextAndAudio(defaultPosition);

        return wview;
    }

    public void setupViews(View wview) {
        r1 = (RelativeLayout) wview.findViewById(R.id.first_tab);
        r2=(RelativeLayout) wview.findViewById(R.id.second_tab);
        exercisenumber= wview.findViewById(R.id.exerciseNumber);

        firstlangtxt=wview.findViewById(R.id.firstlangtxt);
        // Html.fromHtml renders the ordinal suffix as a small superscript.
        firstlangtxt.setText(Html.fromHtml("1<sup><small>st</small></sup> language"));
        secondlangtxt=wview.findViewById(R.id.secondlangtxt);
        secondlangtxt.setText(Html.fromHtml("2<sup><small>nd</small></sup> language"));

        defaultLang= wview.findViewById(R.id.default_lang);
        default_flag=(ImageView) wview.findViewById(R.id.default_flag);

        defaultLang.setText(default_Language);
        // The flag drawable is looked up by the lowercased language code used as the resource
        // name, for example code "EN" maps to drawable "en". A null code throws.
        default_flag.setImageResource(getActivity().getResources().getIdentifier( default_Language_Code.toLowerCase(), "drawable",  getActivity().getPackageName()));
        defaultLang.setTextColor(getActivity().getResources().getColor(R.color.black));
        firstlangtxt.setTextColor(getActivity().getResources().getColor(R.color.black));
        defaultLang.setOnClickListener(onClickListener);
        // The first tab starts highlighted with a white background and black text, the same state
        // that the default_lang and first_tab clicks produce.
        r1.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        defaultLang.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        default_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        secondLang= (TextView) wview.findViewById(R.id.second_lang);
        secondLang.setOnClickListener(onClickListener);
        secondLang.setText(second_Language);
        exercisenumber.setTextColor(getActivity().getResources().getColor(R.color.white));
        second_flag=(ImageView) wview.findViewById(R.id.second_flag);
        second_flag.setImageResource(getActivity().getResources().getIdentifier( second_Language_Code.toLowerCase(), "drawable",  getActivity().getPackageName()));

        r1.setOnClickListener(onClickListener);
        r2.setOnClickListener(onClickListener);

        ivContent=(ImageView) wview.findViewById(R.id.ivContent);
        // The image size is set from the local file's bounds before the loader starts, so the view
        // does not jump when the bitmap arrives.
        ivContent.setLayoutParams(getImageSizeAsPerScreenResolution(chapterContent.getContent_img_uri()));
        setImageContent();
        ivContent.setOnClickListener(onClickListener);
        ContentDesc=(TextView) wview.findViewById(R.id.tvContentDesc);
        ContentDesc.setTextColor(getActivity().getResources().getColor(R.color.camp187_textColorPrimary));
        ibReplay = (ImageView) wview.findViewById(R.id.ibReplay);
        ibReplay.setOnClickListener(onClickListener);
        multiLangQuestions = new ArrayList<>();
        // The empty list created on the line above is replaced straight away. From here on this
        // field is the chapter's own list, not a copy.
        multiLangQuestions = chapterContent.getMultiLangQuestions();
    }
    public LinearLayout.LayoutParams getImageSizeAsPerScreenResolution(String imageUri) {

        LinearLayout.LayoutParams layoutParams = null;
        // A null or blank URI falls back to wrap-content sizing.
        if (imageUri != null && imageUri.trim().length() != 0) {
            Display display =  getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;

            BitmapFactory.Options opt= new BitmapFactory.Options();;
            opt.inJustDecodeBounds = true;
            // Strip the "file:///" prefix to get a file system path
            BitmapFactory.decodeFile(imageUri.substring(8),opt);
            int actualWidth = opt.outWidth;
            // Use 60% of the screen width, but no more than 1.7 times the image width
            int tvWidth = (int) (screenWidth * 0.6);
            int scaledWidth = (int) (actualWidth * 1.7);
            if (tvWidth >= scaledWidth) {
                tvWidth = scaledWidth;
            }

            // Height equals width, so the view is always square.
            layoutParams = new LinearLayout.LayoutParams(tvWidth, tvWidth * 1);
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;

    }

    public void setImageContent() {
        if(chapterContent!= null){
            // The check matches "http" or "file" anywhere in the URI. This relies on the
            // ChapterContent setter having already turned relative paths into file URIs. Any other
            // value hides the image.
            if (chapterContent.getContent_img_uri().contains("http") || chapterContent.getContent_img_uri().contains("file")) {
                ivContent.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(chapterContent.getContent_img_uri(), ivContent, options,animateFirstListener);
            }
            else {
                ivContent.setVisibility(View.GONE);
            }
        }
    }
    /**
     * position indexes multiLangQuestions directly, so a position outside the list throws. A null
     * list leaves the replay button and description unchanged. An empty description uses INVISIBLE
     * rather than GONE, so the layout keeps its space.
     */
    public void setTextAndAudio(int position){
        if(multiLangQuestions != null){
            if(multiLangQuestions.get(position).getContent_mp3_uri() == null || multiLangQuestions.get(position).getContent_mp3_uri().equalsIgnoreCase("")) {
                hideReplay();
            } else {
                showReplay();
            }

            if(multiLangQuestions.get(position).getContent_desc()==null  || multiLangQuestions.get(position).getContent_desc().equals("")){
                ContentDesc.setVisibility(View.INVISIBLE);
                ContentDesc.setText("");
            } else {
                ContentDesc.setVisibility(View.VISIBLE);
                ContentDesc.setText(Html.fromHtml(multiLangQuestions.get(position).getContent_desc()));
            }
        }

    }

    /**
     * languages and languageList are parallel lists: a name match at index i returns
     * languageList.get(i).getPosition(). Example: with ["English","Hindi"], "Hindi" returns the
     * position stored at index 1. With no match it returns defaultPosition, and a null dlang
     * throws.
     */
    public int getLanguagePosition(String dlang) {
        for (int i = 0; i < languages.size(); i++) {
            if (dlang.equals(languages.get(i))) {
                return languageList.get(i).getPosition();
            }
        }
        return defaultPosition;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * The list is static and synchronized, so it is shared by every listener in the process.
         * Each URI fades in only the first time it is shown, and the list grows by one for each
         * new URI.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * One listener serves every clickable view and branches on the view id. The default_lang and
     * first_tab branches are identical, and so are the second_lang and second_tab branches.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // mainActivity is set on every click, before swipePager runs, which depends on it
            // being non-null.
            mainActivity = (MainActivity) getActivity();
            if(id ==R.id.tvCircleHeading){
                swipePager();
            }else if(id == R.id.ivContent){
                swipePager();
            }else if(id==R.id.default_lang){
               // Shows the default language's entry and highlights the first tab: white background
               // with black text, while the second tab gets the primary colour with white text.
               int position = getLanguagePosition(default_Language);
               setTextAndAudio(position);
                firstlangtxt.setTextColor(getActivity().getResources().getColor(R.color.black));
                secondlangtxt.setTextColor(getActivity().getResources().getColor(R.color.white));
                r1.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                r2.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                defaultLang.setTextColor(getActivity().getResources().getColor(R.color.black));
                secondLang.setTextColor(getActivity().getResources().getColor(R.color.white));
                secondLang.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                defaultLang.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                second_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                default_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

            }else if (id == R.id.second_lang){
                // Mirror of the default-language branch: shows the second language's entry and
                // highlights the second tab.
                int position = getLanguagePosition(second_Language);
                setTextAndAudio(position);
                firstlangtxt.setTextColor(getActivity().getResources().getColor(R.color.white));
                secondlangtxt.setTextColor(getActivity().getResources().getColor(R.color.black));
                r1.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                r2.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                secondLang.setTextColor(getActivity().getResources().getColor(R.color.black));
                defaultLang.setTextColor(getActivity().getResources().getColor(R.color.white));
                defaultLang.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                secondLang.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                default_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                second_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            }
            else if(id == R.id.first_tab){
                int position = getLanguagePosition(default_Language);
                setTextAndAudio(position);
                firstlangtxt.setTextColor(getActivity().getResources().getColor(R.color.black));
                secondlangtxt.setTextColor(getActivity().getResources().getColor(R.color.white));
                r1.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                r2.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                defaultLang.setTextColor(getActivity().getResources().getColor(R.color.black));
                secondLang.setTextColor(getActivity().getResources().getColor(R.color.white));
                secondLang.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                defaultLang.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                second_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                default_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

            }else if ( id == R.id.second_tab){
                int position = getLanguagePosition(second_Language);
                setTextAndAudio(position);
                firstlangtxt.setTextColor(getActivity().getResources().getColor(R.color.white));
                secondlangtxt.setTextColor(getActivity().getResources().getColor(R.color.black));
                r1.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                r2.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                secondLang.setTextColor(getActivity().getResources().getColor(R.color.black));
                defaultLang.setTextColor(getActivity().getResources().getColor(R.color.white));
                defaultLang.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                secondLang.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                default_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.camp187_colorPrimary));
                second_flag.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            }

        }
    };

    public void swipePager() {
        // A null on_tap throws here. Any value other than "swipe" makes the tap do nothing.
        if (on_tap.equalsIgnoreCase("swipe")) {
            mainActivity.swipePage();
        }
    }

    public void hideReplay() {
        // INVISIBLE rather than GONE keeps the button's layout space, so the views around it do
        // not move when it toggles.
        ibReplay.setVisibility(View.INVISIBLE);
    }

    public void showReplay() {
        ibReplay.setVisibility(View.VISIBLE);
    }

}
