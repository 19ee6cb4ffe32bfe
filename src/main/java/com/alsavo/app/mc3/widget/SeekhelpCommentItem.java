/*
 * Binds one comment of a help thread into a list row. It shows the poster, the time, the text,
 * praise and reply counts, a floor label and a block of replies. One shared click listener is
 * attached in the constructor, and setData tags the clickable views with this holder. The listener
 * can then read getTag() and call getData() to reach the bound comment. Each reply's member name
 * becomes a clickable span that opens that member's home page.
 */
package com.alsavo.app.mc3.widget;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.bean.SeekhelpCommentBean;
import com.alsavo.commons.bean.SeekhelpReplyBean;
import com.alsavo.image.DDImageConfig;
import com.alsavo.image.DDImageLoader;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.helper.SeekhelpHelper;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.view.RoundedImageView;

import java.util.ArrayList;

public class SeekhelpCommentItem extends ViewHolder {
    @InjectByName
    private RoundedImageView sk_detail_head;
    @InjectByName
    private TextView sk_detail_name, sk_detail_time, sk_comment_content, sk_praise_count, sk_comment_count;
    @InjectByName
    private TextView sk_praise_icon, sk_comment_icon, sk_floot_name;
    @InjectByName
    private LinearLayout ll_praise_layout, ll_comment_layout, sk_reply_parent;
    @InjectByName
    private ExpandableTextView sk_comment_reply;

    /**
     * This is the comment from the latest setData and the value getData returns; it is null until
     * the first bind.
     */
    private SeekhelpCommentBean mComment;

    public SeekhelpCommentItem(Activity activity, View.OnClickListener operationListener) {
        super(activity);
        holder = DDUIApplication.getView(R.layout.seekhelp3_comment_item_more);
        Injection.init2(this, holder);

        // The same listener serves the head, the name, both action layouts and the whole row, so
        // it has to tell them apart by the view it receives.
        sk_detail_head.setOnClickListener(operationListener);
        sk_detail_name.setOnClickListener(operationListener);
        ll_praise_layout.setOnClickListener(operationListener);
        ll_comment_layout.setOnClickListener(operationListener);
        holder.setOnClickListener(operationListener);
    }

    public Object getData() {
        return mComment;
    }

    @Override
    public void setData(int position, Object data) {
        // Tags are reset on every bind so that each view keeps pointing at this holder when the
        // row is recycled for another comment.
        sk_detail_head.setTag(this);
        sk_detail_name.setTag(this);
        ll_praise_layout.setTag(this);
        ll_comment_layout.setTag(this);
        sk_floot_name.setTag(this);

        mComment = (SeekhelpCommentBean) data;
        DDImage avatar = mComment.memberAvatar;
        DDImageLoader.loadImage(mContext, avatar == null ? "" : avatar.getImageUrl(80), sk_detail_head, new DDImageConfig(R.drawable.seekhelp_default_portrait, R.drawable.seekhelp_default_portrait), null);
        sk_detail_name.setText(mComment.memberName);
        sk_detail_time.setText(mComment.createTime);
        sk_comment_content.setText(mComment.content);
        sk_praise_count.setText(String.valueOf(mComment.jointNum));
        sk_comment_count.setText(String.valueOf(mComment.commentNum));
        // The floor number is one-based: position 0 shows "1楼" and position 4 shows "5楼".
        sk_floot_name.setText(String.valueOf(position + 1) + "楼");

        // Both branches set the icon so a recycled row drops the praise state of its previous
        // comment.
        if (mComment.is_joint) {
            sk_praise_icon.setBackgroundResource(R.drawable.seekhelp_menu_icon_praise_press);
        } else {
            sk_praise_icon.setBackgroundResource(R.drawable.seekhelp_menu_icon_praise_normal);
        }
        final ArrayList<SeekhelpReplyBean> replyList = mComment.getReplyList();
        if (replyList.size() > 0) {
            sk_reply_parent.setVisibility(View.VISIBLE);
            // All replies go into one builder and one text view, with a span per reply, instead of
            // one view per reply.
            SpannableStringBuilder replyContent = new SpannableStringBuilder();
            final int nameColor = mContext.getResources().getColor(R.color.seekhelp_reply_name);
            for (int i = 0; i < replyList.size(); i++) {
                final SeekhelpReplyBean reply = replyList.get(i);
                // Each line is "name content". For replies "Ann hi" and "Bo ok" the text becomes
                // "Ann hi\nBo ok", and each line's span covers only its name.
                SpannableString item = new SpannableString(reply.memberName + " " + reply.content);
                // The reply is captured per iteration, so each name opens the home page of its own
                // memberId, not that of the last reply.
                item.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(nameColor); // 设置文字颜色
                        ds.setUnderlineText(false); // 去掉下划线
                    }

                    @Override
                    public void onClick(View widget) {
                        SeekhelpHelper.goToHomePage((Activity) mContext, reply.memberId);
                    }
                }, 0, reply.memberName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyContent.append(item);
                // A newline goes between replies but not after the last one, so the text ends with
                // no blank line.
                if (i < replyList.size() - 1) {
                    replyContent.append("\n");
                }
            }
            sk_comment_reply.setLineSpacing(8, 1f); // 行间距
            sk_comment_reply.setTextSize(14); // 内容字体设置大小
            sk_comment_reply.setText(replyContent);
            // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
            sk_comment_reply.setMovementMethod(LinkMovementMethod.getInstance());// 开始响应点击事件
        } else {
            // 没有回复时隐藏对应布局
            sk_reply_parent.setVisibility(View.GONE);
        }
    }

}
