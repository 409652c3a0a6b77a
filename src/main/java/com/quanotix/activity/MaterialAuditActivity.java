/*
 * Shows the material verification screen by setting its layout and a title bar with a back label,
 * then calls initView, which adds nothing further.
 */
package com.quanotix.activity;

import android.os.Bundle;

import com.bct.yicheshudai.R;
import com.quanotix.manager.TitleManager;

/**
 * 资料认证
 * 
 * 
 */
public class MaterialAuditActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_material_audit);
		// 标题栏布局显示
		TitleManager.showTitle(this, null,
				R.string.material_audit_title, true, 0,
				R.string.tv_back, 0);

		initView();
	}

	// 1.查看控件ID，初始化界面组件、或设置监听事件
	void initView() {

	}
}
