/*
 * Shows one evaluation row per item, with the item's picture, up to four chosen photos, three
 * rating bars and a remark field. getView rebinds a recycled row in a fixed order: photos first,
 * then it detaches the old rating and text listeners, writes the item's stored values into the
 * widgets, and attaches new listeners bound to the current position. The add-photo button only
 * reports the position. The host must register all five callbacks through the setter methods
 * before the user touches a row.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.EvaluateResponse;

import java.util.List;

/**
 * ListView adapter
 */
public class EvaluateListAdapter extends BaseAdapter {

    /**
     * One row per item to evaluate. Ratings, text and photo requests are passed to the host
     * through five listeners; the ratings and text are also kept on the row's item, so that a
     * reused row view shows its own row's input.
     */
    private Context context;
    /**
     * Each item carries the photo paths in fileArr, the three star counts and the remark; the
     * adapter reads them on bind and writes user input back into them.
     */
    private List<EvaluateResponse> data;
    /**
     * Each listener stays null until its setter runs; the callbacks call it without a check.
     */
    private OnPhotoListener mPhotoListener;//回调接口引用
    private OnStarOneListener mStarOneListener;//回调接口引用
    private OnStarTwoListener mStarTwoListener;//回调接口引用
    private OnStarThreeListener mStarThreeListener;//回调接口引用
    private OnTextListener mTextListener;//回调接口引用

    public EvaluateListAdapter(Context context, List<EvaluateResponse> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate, null);
            //view found id
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置商品图片
        Picasso.with(context).load(data.get(position).getOriginal_img()).error(R.drawable.ic_no_img).into(viewHolder.image);
        //设置评价图片
        // A reused view may still show another row's photos, or have its add button hidden.
        viewHolder.btn_add.setVisibility(View.VISIBLE);
        viewHolder.photo1.setVisibility(View.GONE);
        viewHolder.photo2.setVisibility(View.GONE);
        viewHolder.photo3.setVisibility(View.GONE);
        viewHolder.photo4.setVisibility(View.GONE);
        // With no photo array, all four photo views stay hidden and the add button shows.
        if (data.get(position).getFileArr() != null) {
            // Paths fill photo1 onward in order; for example, two paths show photo1 and photo2 and
            // keep photo3 and photo4 hidden. An empty array, or one longer than four, shows no
            // photos.
            if (data.get(position).getFileArr().length == 1) {
                viewHolder.photo1.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.get(position).getFileArr()[0]).centerCrop().into(viewHolder.photo1);
            } else if (data.get(position).getFileArr().length == 2) {
                viewHolder.photo1.setVisibility(View.VISIBLE);
                viewHolder.photo2.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.get(position).getFileArr()[0]).centerCrop().into(viewHolder.photo1);
                Glide.with(context).load(data.get(position).getFileArr()[1]).centerCrop().into(viewHolder.photo2);
            } else if (data.get(position).getFileArr().length == 3) {
                viewHolder.photo1.setVisibility(View.VISIBLE);
                viewHolder.photo2.setVisibility(View.VISIBLE);
                viewHolder.photo3.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.get(position).getFileArr()[0]).centerCrop().into(viewHolder.photo1);
                Glide.with(context).load(data.get(position).getFileArr()[1]).centerCrop().into(viewHolder.photo2);
                Glide.with(context).load(data.get(position).getFileArr()[2]).centerCrop().into(viewHolder.photo3);
            } else if (data.get(position).getFileArr().length == 4) {
                // Four photos fill every slot, so the add button is hidden.
                viewHolder.btn_add.setVisibility(View.GONE);
                viewHolder.photo1.setVisibility(View.VISIBLE);
                viewHolder.photo2.setVisibility(View.VISIBLE);
                viewHolder.photo3.setVisibility(View.VISIBLE);
                viewHolder.photo4.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.get(position).getFileArr()[0]).centerCrop().into(viewHolder.photo1);
                Glide.with(context).load(data.get(position).getFileArr()[1]).centerCrop().into(viewHolder.photo2);
                Glide.with(context).load(data.get(position).getFileArr()[2]).centerCrop().into(viewHolder.photo3);
                Glide.with(context).load(data.get(position).getFileArr()[3]).centerCrop().into(viewHolder.photo4);
            }
        }
        // A final copy of the holder for the anonymous callbacks below.
        final ViewHolder finalViewHolder = viewHolder;
        // A reused view gets this row's own ratings and text while no listener of the earlier row
        // is set to report them.
        viewHolder.decs_rating_bar.setOnRatingBarChangeListener(null);
        viewHolder.rating_bar_two.setOnRatingBarChangeListener(null);
        viewHolder.rating_bar_three.setOnRatingBarChangeListener(null);
        viewHolder.edit_evaluate.removeTextChangedListener(viewHolder.textWatcher);
        viewHolder.decs_rating_bar.setRating(data.get(position).getOneStar());
        viewHolder.rating_bar_two.setRating(data.get(position).getTwoStar());
        viewHolder.rating_bar_three.setRating(data.get(position).getThreeStar());
        // The text is replaced only when it differs, which keeps the cursor in place when the same
        // row is bound again; getRemark must not return null here.
        if (!data.get(position).getRemark().equals(viewHolder.edit_evaluate.getText().toString())) {
            viewHolder.edit_evaluate.setText(data.get(position).getRemark());
        }
        // The float rating is cut to an int, so 3.5 is stored and reported as 3.
        viewHolder.decs_rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The item is updated before the callback, so a later rebind of this position
                // shows the new rating.
                data.get(position).setOneStar((int) rating);
                mStarOneListener.onStarOne(position, (int) rating);
            }
        });
        finalViewHolder.rating_bar_two.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                data.get(position).setTwoStar((int) rating);
                mStarTwoListener.onStarTwo(position, (int) rating);
            }
        });
        viewHolder.rating_bar_three.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                data.get(position).setThreeStar((int) rating);
                mStarThreeListener.onStarThree(position, (int) rating);
            }
        });
        //评价图片
        viewHolder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position goes to the host; the photos shown come from fileArr on the
                // next getView.
                mPhotoListener.onPhotoSelect(position);
            }
        });
        //评价说明
        // One watcher per view: the one of the row it showed before was taken off above.
        viewHolder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the whole field text as the remark, then passes the same text to the
                // host.
                data.get(position).setRemark(finalViewHolder.edit_evaluate.getText().toString());
                mTextListener.onText(position, finalViewHolder.edit_evaluate.getText().toString());
            }
        };
        // Added only after setText above, so rebinding does not report the stored remark as typed
        // input.
        viewHolder.edit_evaluate.addTextChangedListener(viewHolder.textWatcher);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.img)
        ImageView image;
        @BindView(R.id.edit_evaluate)
        EditText edit_evaluate;
        @BindView(R.id.btn_add)
        LinearLayout btn_add;
        @BindView(R.id.grid_view)
        GridView gridView;
        @BindView(R.id.photo1)
        ImageView photo1;
        @BindView(R.id.photo2)
        ImageView photo2;
        @BindView(R.id.photo3)
        ImageView photo3;
        @BindView(R.id.photo4)
        ImageView photo4;
        @BindView(R.id.decs_rating_bar)
        RatingBar decs_rating_bar;
        @BindView(R.id.rating_bar_two)
        RatingBar rating_bar_two;
        @BindView(R.id.rating_bar_three)
        RatingBar rating_bar_three;
        /**
         * The watcher attached by the last bind, kept so the next bind can remove it.
         */
        TextWatcher textWatcher;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    //回调接口
    public void onPhotoSelect(OnPhotoListener listener) {
        // Despite its name this registers the photo callback; a second call replaces the first.
        this.mPhotoListener = listener;
    }

    /**
     * Called with the row position when the add-photo button is tapped.
     */
    public interface OnPhotoListener {
        void onPhotoSelect(int position);
    }

    /**
     * Registers the callback for the first rating bar; a later call replaces it.
     */
    public void onStarOne(OnStarOneListener listener) {
        this.mStarOneListener = listener;
    }

    public interface OnStarOneListener {
        /**
         * starCount is the rating given on the row's first rating bar.
         */
        void onStarOne(int position, int starCount);
    }

    /**
     * Registers the callback for the second rating bar; a later call replaces it.
     */
    public void onStarTwo(OnStarTwoListener listener) {
        this.mStarTwoListener = listener;
    }

    public interface OnStarTwoListener {
        /**
         * starCount is the whole-number rating from the row's second bar.
         */
        void onStarTwo(int position, int starCount);
    }

    /**
     * Registers the callback for the third rating bar; a later call replaces it.
     */
    public void onStarThree(OnStarThreeListener listener) {
        this.mStarThreeListener = listener;
    }

    public interface OnStarThreeListener {
        /**
         * starCount is the whole-number rating from the row's third bar.
         */
        void onStarThree(int position, int starCount);
    }

    /**
     * Registers the callback that gets the remark text after each edit.
     */
    public void onText(OnTextListener listener) {
        this.mTextListener = listener;
    }

    public interface OnTextListener {
        /**
         * text is the full current content of the row's remark field, not just the change.
         */
        void onText(int position, String text);
    }

}
