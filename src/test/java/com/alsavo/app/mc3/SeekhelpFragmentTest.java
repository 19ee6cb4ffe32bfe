/*
 * Robolectric tests that run the seek-help home in SeekhelpActivity against the ForumServer stub.
 * The stub starts on a free port, and that port is written into the static DDConstants.API_HOST
 * before each test. Answers arrive on server threads, so checks go through waitFor. Tests read
 * rows from the list's DataAdapter, bar children by index, shown TextViews by exact text, toasts
 * and started intents. Child pages are simulated by passing receiveResult a request code and a
 * bean under a SeekhelpHelper extra key.
 */
package com.alsavo.app.mc3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.app.mc3.widget.InputImgItem;
import com.alsavo.app.mc3.widget.SeekhelpCommentItem;
import com.alsavo.app.mc3.widget.SeekhelpPraiseItem;
import com.alsavo.commons.bean.SeekhelpCommentBean;
import com.alsavo.commons.bean.SeekhelpDetailBean;
import com.alsavo.commons.bean.SeekhelpJointBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUserSharePreference;
import com.alsavo.ui.helper.SeekhelpHelper;
import com.alsavo.ui.listview.DDListView;
import com.alsavo.ui.listview.DataAdapter;
import com.alsavo.ui.listview.ListViewLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stub.ForumServer;

/** The home's jobs through SeekhelpActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SeekhelpFragmentTest {
	private HttpServer server;
	private Activity home;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into API_HOST before any
		// activity sends a request.
		server = ForumServer.start(0);
		DDConstants.API_HOST = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void login(String token, String user) {
		// commit writes synchronously, so the values are in place before the next step; a null
		// user removes the stored user but keeps the token.
		RuntimeEnvironment.getApplication().getSharedPreferences(DDUserSharePreference.NAME, 0).edit()
				.putString(DDUserSharePreference.TOKEN, token).putString(DDUserSharePreference.USER, user).commit();
	}

	/** Runs the main looper (the server answers on other threads) until the condition holds or time runs out. */
	private boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 200 rounds of 10 ms looper time plus 5 ms real sleep. idleFor only advances
		// the paused main looper, so the sleep gives server threads time to reply. A condition
		// that stays false uses the whole budget, which is how assertFalse(waitFor(...)) checks
		// that something does not happen.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
		return condition.getAsBoolean();
	}

	/** Opens the home and waits for its first page. */
	private void open() throws InterruptedException {
		home = Robolectric.setupActivity(SeekhelpActivity.class);
		// 20 rows matches the stub's default page size.
		assertTrue(waitFor(() -> adapter().getCount() == 20));
	}

	private DDListView list() {
		return ((ListViewLayout) home.findViewById(R.id.seekhelp_list)).getListView();
	}

	private DataAdapter adapter() {
		return (DataAdapter) list().getMyAdapter();
	}

	private SeekhelpDetailBean row(int position) {
		return (SeekhelpDetailBean) adapter().getItem(position);
	}

	/** The action bar: left component, title, avatar menu, edit menu. */
	private ViewGroup bar() {
		// The index path assumes the content view's first child holds the bar as its own first
		// child; later tests read bar children 0, 2 and 3 in that order.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** The shown TextView with this text, or null. */
	private TextView find(View view, String text) {
		// isShown skips views that are hidden or inside hidden parents, so a stale failure message
		// does not match.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private boolean shows(String text) {
		return find(home.getWindow().getDecorView(), text) != null;
	}

	private String route(String page) {
		return "alsavo://com.alsavo.app.mc3/" + page;
	}

	private String nextRoute() {
		// getNextStartedActivity removes the intent from the queue, so successive calls see
		// successive starts.
		return shadowOf(home).getNextStartedActivity().getDataString();
	}

	@Test
	public void homeShowsLatestRepliesAndLaterTheCachedPage() throws Exception {
		open();
		// The title shows the section name and the count as 话题, two spaces, then the total; the
		// reply tab's first row is topic 3.
		assertTrue(shows("求助") && shows("话题  23"));
		assertEquals("3", row(0).id);
		assertEquals(SeekhelpHelper.getThemeColor(), ((ColorDrawable) bar().getBackground()).getColor());
		home.finish();
		// With the server stopped, the second open still reaches 20 rows, so they must come from
		// the page kept from the first load. The failure text must also stay away for the whole
		// wait.
		server.stop(0);
		open();
		assertFalse(waitFor(() -> shows("加载失败，点击重试")));
	}

	@Test
	public void failedLoadShowsFailureAndATapRetries() throws Exception {
		// The port is kept because API_HOST still points at it, so the restarted server must
		// listen there for the retry to work.
		int port = server.getAddress().getPort();
		server.stop(0);
		home = Robolectric.setupActivity(SeekhelpActivity.class);
		assertTrue(waitFor(() -> shows("加载失败，点击重试")));
		server = ForumServer.start(port);
		find(home.getWindow().getDecorView(), "加载失败，点击重试").performClick();
		assertTrue(waitFor(() -> adapter().getCount() == 20));
	}

	@Test
	public void tabsKeepTheirOwnLists() throws Exception {
		open();
		DataAdapter replies = adapter();
		home.findViewById(R.id.sk_radio_topic).performClick();
		// A tab switch installs a different adapter whose first row differs from the reply tab's.
		assertTrue(waitFor(() -> adapter() != replies && adapter().getCount() == 20));
		assertEquals("23", row(0).id);
		home.findViewById(R.id.sk_radio_reply).performClick();
		// Going back to replies restores the same adapter instance, so its rows are kept rather
		// than rebuilt.
		assertSame(replies, adapter());
	}

	@Test
	public void reachingTheEndLoadsTheNextPage() throws Exception {
		open();
		// Selecting past the last of 20 rows reaches the end and loads the next page, which here
		// holds 2 rows.
		list().setSelection(21);
		assertTrue(waitFor(() -> adapter().getCount() == 22));
		assertEquals("4", row(20).id);
		adapter().getView(20, null, list()).performClick();
		// Request code 2000 returns an edited topic; it replaces a row in place, so the count
		// stays 22.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 2000, new Intent().putExtra(SeekhelpHelper.SEEKHELP_DATA, row(20)));
		assertEquals(22, adapter().getCount());
		list().setSelection(23);
		// After the short second page, reaching the end again neither loads nor toasts within the
		// full wait, so the test switches pull loading back on.
		assertFalse(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		list().setPullLoadEnable(true);
		list().setSelection(22);
		// The next end reach asks for more, gets an empty page and toasts without adding rows.
		assertTrue(waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(22, adapter().getCount());
	}

	@Test
	public void choosingASectionFiltersBothTabs() throws Exception {
		open();
		home.findViewById(R.id.sk_radio_topic).performClick();
		assertTrue(waitFor(() -> adapter().getCount() == 20));
		home.findViewById(R.id.sk_radio_reply).performClick();
		((View) find(bar(), "求助").getParent()).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView sections = popup.getContentView().findViewById(R.id.section_list);
		// The popup lists 3 items; item 0 shows the header background, and choosing it later
		// restores the unfiltered home.
		assertTrue(popup.isShowing() && waitFor(() -> sections.getAdapter().getCount() == 3));
		assertEquals(View.VISIBLE, sections.getAdapter().getView(0, null, sections).findViewById(R.id.menu_section_header_bg).getVisibility());
		// Position 2 picks 生活, whose topic total is 8.
		sections.performItemClick(null, 2, 2);
		assertTrue(!popup.isShowing() && waitFor(() -> shows("生活") && shows("话题  8")));
		home.findViewById(R.id.sk_radio_topic).performClick();
		// The topic tab was loaded before the choice and now reloads to the section's 8 topics, so
		// the filter covers both tabs.
		assertTrue(waitFor(() -> adapter().getCount() == 8));
		((View) find(bar(), "生活").getParent()).performClick();
		sections.performItemClick(null, 0, 0);
		assertTrue(waitFor(() -> shows("求助") && adapter().getCount() == 20));
	}

	@Test
	public void aTopicOpensAndItsResultsChangeTheRow() throws Exception {
		login("tok1", "{\"memberId\":\"1\",\"memberName\":\"张伟\"}");
		open();
		SeekhelpDetailBean first = row(0);
		int comments = first.commentNum;
		// The row view is built once and reused below, so its clicks keep targeting row 0.
		View item = adapter().getView(0, null, list());
		item.performClick();
		IntentForResult detail = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(route("seekhelpdetail"), detail.intent.getDataString());
		SeekhelpDetailBean changed = (SeekhelpDetailBean) detail.intent.getSerializableExtra(SeekhelpHelper.SEEKHELP_DATA);
		changed.content = "已修改";
		shadowOf(home).receiveResult(detail.intent, 2000, new Intent().putExtra(SeekhelpHelper.SEEKHELP_DATA, changed));
		assertEquals("已修改", row(0).content);

		item.findViewById(R.id.ll_comment_layout).performClick();
		IntentForResult comment = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(route("seekhelpcomment"), comment.intent.getDataString());
		SeekhelpCommentBean reply = (SeekhelpCommentBean) comment.intent.getSerializableExtra(SeekhelpHelper.COMMENT_DATA);
		// The comment page gets a comment bean whose cid is the topic's id.
		assertEquals(first.id, reply.cid);
		shadowOf(home).receiveResult(comment.intent, 2002, new Intent().putExtra(SeekhelpHelper.COMMENT_DATA, reply));
		// Code 2002 appends the returned comment: the count grows by one, and the new comment sits
		// at the old count index with the logged-in user's name.
		assertEquals(comments + 1, row(0).commentNum);
		assertEquals("张伟", row(0).getCommentList().get(comments).memberName);

		item.performClick();
		// Code 2003 with no data removes the topic, leaving 19 of 20 rows.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 2003, null);
		assertEquals(19, adapter().getCount());
	}

	@Test
	public void editMenuPublishesWhenLoggedIn() throws Exception {
		open();
		View edit = bar().getChildAt(3);
		// The click repeats on every round until some toast appears.
		assertTrue(waitFor(() -> {
			edit.performClick();
			return ShadowToast.getTextOfLatestToast() != null;
		}));
		assertEquals(home.getString(R.string.check_after_login), ShadowToast.getTextOfLatestToast());
		assertEquals(route("login"), nextRoute());

		// The stub finds the member by token alone, so no saved user is needed to post.
		login("tok3", null);
		// In the stub, only the latest-comment route drops topics without comments; the plain
		// topic route orders by creation time, so a new topic can come first there.
		home.findViewById(R.id.sk_radio_topic).performClick();
		assertTrue(waitFor(() -> adapter().getCount() == 20));
		edit.performClick();
		IntentForResult publish = shadowOf(home).getNextStartedActivityForResult();
		// The publish page receives the section list, here 2 entries.
		assertEquals(2, ((List<?>) publish.intent.getSerializableExtra(SeekhelpHelper.SECTION_LIST)).size());
		Activity page = Robolectric.buildActivity(SeekhelpPublishActivity.class, publish.intent).setup().get();
		page.findViewById(R.id.publish_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.publish_content)).setText("新话题");
		page.findViewById(R.id.publish_send).performClick();
		assertTrue(waitFor(page::isFinishing));
		// A successful post finishes the page with RESULT_OK. That result goes to the home without
		// data, and the home then reloads and shows the new topic first.
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		shadowOf(home).receiveResult(publish.intent, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> "新话题".equals(row(0).content)));
	}

	@Test
	public void avatarMenuOpensMyPageAndFollowsTheSavedUser() throws Exception {
		open();
		ImageView avatar = (ImageView) bar().getChildAt(2);
		avatar.performClick();
		assertEquals(route("seekhelpmy"), nextRoute());
		// The avatar follows the saved user only when ACTION_USER_INFO is broadcast. A user
		// without an avatar gets the default portrait, and one with an avatar URL gets a 50 px
		// wide bitmap from the stub's image route.
		assertEquals(R.drawable.seekhelp_user_center_nor, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		login("tok3", "{\"memberId\":\"3\"}");
		home.sendBroadcast(new Intent(DDConstants.ACTION_USER_INFO));
		assertTrue(waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.seekhelp_default_portrait));
		login("tok1", "{\"memberId\":\"1\",\"avatar\":{\"url\":\"" + DDConstants.API_HOST + "img/member/1\"}}");
		home.sendBroadcast(new Intent(DDConstants.ACTION_USER_INFO));
		assertTrue(waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 50));
	}

	@Test
	public void expiredTokenClearsTheUserAndAsksForLogin() throws Exception {
		// The stub answers code 1 NO_ACCESS_TOKEN when a given accessToken matches no member, as
		// expired does.
		login("expired", "{\"memberId\":\"1\"}");
		home = Robolectric.setupActivity(SeekhelpActivity.class);
		assertTrue(waitFor(() -> home.getString(R.string.refresh_login).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(DDUserSharePreference.getSp().isLogin());
		assertTrue(shows("暂无数据"));
		assertEquals(route("login"), nextRoute());
	}

	@Test
	public void leftComponentComesFromTheSettings() throws Exception {
		open();
		// By default the left component shows the weather from the stub's weather route.
		assertTrue(waitFor(() -> shows("晴 26°")));
		// The setting is a static field, so the home is opened again to pick it up; value 3 gives
		// a left control that finishes the activity.
		DDConfig.appConfig.module.navBar.navLeftComponent = 3;
		open();
		((ViewGroup) bar().getChildAt(0)).getChildAt(0).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void rowsShowPicturesRepliesAndPraisers() throws Exception {
		open();
		for (int i = 0; i < 20; i++) {
			CharSequence content = ((TextView) adapter().getView(i, null, list()).findViewById(R.id.sk_detail_content)).getText();
			boolean pictures = row(i).getContentImg().size() > 0;
			// Exactly one ImageSpan marks a row with pictures, however many it has, and none marks
			// a row without.
			assertEquals(pictures, content instanceof Spanned && ((Spanned) content).getSpans(0, content.length(), ImageSpan.class).length == 1);
			// Newlines become spaces, and rows with pictures end in two spaces and 图.
			assertEquals(row(i).content.replace('\n', ' ') + (pictures ? "  图" : ""), content.toString());
		}
		SeekhelpCommentItem comment = new SeekhelpCommentItem(home, null);
		// Row 6's first comment has two replies, each shown as a line of name and content.
		comment.setData(0, row(6).getCommentList().get(0));
		TextView replies = comment.holder.findViewById(R.id.sk_comment_reply);
		assertEquals("张伟 谢谢\n王芳 有道理", replies.getText().toString());
		((Spanned) replies.getText()).getSpans(0, replies.length(), ClickableSpan.class)[1].onClick(replies);
		assertEquals("3", shadowOf(home).getNextStartedActivity().getStringExtra("memberId"));

		SeekhelpPraiseItem praise = new SeekhelpPraiseItem(home);
		SeekhelpJointBean joint = new SeekhelpJointBean();
		joint.memberId = "2";
		praise.setData(0, joint);
		praise.holder.performClick();
		// peek leaves the intent queued, so getNext then reads the same intent's extra.
		assertEquals(route("homepage"), shadowOf(home).peekNextStartedActivity().getDataString());
		assertEquals("2", shadowOf(home).getNextStartedActivity().getStringExtra("memberId"));

		File file = File.createTempFile("photo", ".png");
		Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
		InputImgItem image = new InputImgItem(home);
		image.setData(0, file.getPath());
		// 250 is 1000 divided by 4, the power of two at which getSmallBitmap's halving first
		// brings a 1000 px side under 480.
		assertEquals(250, ((BitmapDrawable) ((ImageView) image.holder.findViewById(R.id.input_img)).getDrawable()).getBitmap().getWidth());
	}
}
