package com.alsavo.app.mc3;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alsavo.app.mc3.widget.InputMenuSectionItem;
import com.alsavo.commons.bean.SeekhelpDetailBean;
import com.alsavo.commons.bean.SeekhelpSectionBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.http.DDHttp;
import com.alsavo.http.NetCode;
import com.alsavo.http.data.ObjectRCB;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.context.DDUserSharePreference;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.helper.SeekhelpHelper;
import com.alsavo.ui.listview.DataAdapter;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.listview.ViewHolderDelegate;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发表话题：选择版块（SECTION_LIST，默认 SECTION_DATA 或第一个），填写内容后发送（seekhelp/{appId}/seekhelp）
 */
public class SeekhelpPublishActivity extends Activity {
	@InjectByName
	private ListView publish_sections;
	@InjectByName
	private EditText publish_content;
	@InjectByName
	private Button publish_send;
	private ArrayList<SeekhelpSectionBean> sectionList;
	private SeekhelpSectionBean mSectionBean;
	private DataAdapter sectionAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = DDUIApplication.getView(R.layout.seekhelp3_publish);
		Injection.init(this, view);
		setContentView(view);

		sectionList = (ArrayList<SeekhelpSectionBean>) getIntent().getSerializableExtra(SeekhelpHelper.SECTION_LIST);
		sectionAdapter = new DataAdapter(new ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {
				return new InputMenuSectionItem(SeekhelpPublishActivity.this);
			}
		});
		publish_sections.setAdapter(sectionAdapter);
		SeekhelpSectionBean section = (SeekhelpSectionBean) getIntent().getSerializableExtra(SeekhelpHelper.SECTION_DATA);
		chooseSection(section != null ? section : sectionList.get(0));
		sectionAdapter.appendData(sectionList);
		publish_sections.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseSection(sectionList.get(position));
				sectionAdapter.notifyDataSetChanged();
			}
		});
		publish_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				publish();
			}
		});
	}

	private void chooseSection(SeekhelpSectionBean section) {
		mSectionBean = section;
		for (SeekhelpSectionBean bean : sectionList) {
			bean.isChoose = TextUtils.equals(bean.id, section.id);
		}
	}

	private void publish() {
		String content = publish_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			DDToast.showToast(this, "请输入内容");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("accessToken", DDUserSharePreference.getSp().getToken());
		params.put("section_id", mSectionBean.id);
		params.put("content", content);
		publish_send.setEnabled(false);
		DDHttp.POST(DDConstants.API_HOST + "seekhelp/" + DDConfig.appConfig.appInfo.id + "/seekhelp", params,
				new ObjectRCB<SeekhelpDetailBean>() {

					@Override
					public void onSuccess(SeekhelpDetailBean detail) {
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onError(NetCode netCode) {
						onFail(netCode.code, netCode.codeStr);
					}

					@Override
					protected void onFail(int code, String msg) {
						publish_send.setEnabled(true);
						DDToast.showToast(SeekhelpPublishActivity.this, msg);
					}
				});
	}
}
