/*
 * Binds one help post into a list row with its author, time, comment count and text. When the post
 * has images, a picture icon is added to the end of the text. The row and its comment area share
 * one listener, which finds the post through the view tag and getData.
 */
package com.alsavo.app.mc3.widget;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.commons.bean.SeekhelpDetailBean;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.helper.SeekhelpHelper;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;

public class SeekhelpItem extends ViewHolder {

    /**
     * The span is built once per holder and reused on every bind, so each row keeps a single icon
     * instance.
     */
    private ImageSpan drawableSpan;
    @InjectByName
    private TextView sk_comment_icon;
    @InjectByName
    private TextView sk_detail_name, sk_comment_count, sk_detail_time, sk_detail_content;
    @InjectByName
    private LinearLayout sk_item_layout, ll_comment_layout;

    private SeekhelpDetailBean currentBean;

    public SeekhelpItem(Activity activity, View.OnClickListener operationListener) {
        super(activity);
        holder = DDUIApplication.getView(R.layout.seekhelp3_list_item);
        Injection.init2(this, holder);

        sk_item_layout.setOnClickListener(operationListener);
        ll_comment_layout.setOnClickListener(operationListener);

        drawableSpan = new ImageSpan(activity, R.drawable.seekhelp_list_icon_pic, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    /**
     * Returns the bean from the latest setData; listeners reach it through the holder stored in
     * the view tag.
     */
    public Object getData() {
        return currentBean;
    }

    @Override
    public void setData(int position, Object data) {
        sk_item_layout.setTag(this);
        ll_comment_layout.setTag(this);
        currentBean = (SeekhelpDetailBean) data;
        sk_detail_time.setText(currentBean.createTime);

        String content = SeekhelpHelper.contentReplace(currentBean.content);
        // With images, a trailing "图" is added so the ImageSpan has one character to cover.
        // "hello" becomes "hello  图" (length 8), so the span covers index 7 to 8. Blank text
        // becomes just "图", covering 0 to 1.
        if (currentBean.getContentImg().size() > 0) {

            // Trimming first means trailing spaces in the post do not widen the gap before the
            // icon.
            content = content.trim();
            if (TextUtils.isEmpty(content)) {
                content = "图";
            } else {
                content += "  图";
            }
            SpannableString content_spn = new SpannableString(content);
            content_spn.setSpan(drawableSpan, content.length() - 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sk_detail_content.setText(content_spn);
        } else {
            // 没有图片不需要处理
            sk_detail_content.setText(content.trim());
        }

        sk_detail_name.setText(currentBean.memberName);
        sk_comment_count.setText(String.valueOf(currentBean.commentNum));

    }

}
