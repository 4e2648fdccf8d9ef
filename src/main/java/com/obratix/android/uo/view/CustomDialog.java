/*
 * Builds a dialog that cannot be cancelled and shows an HTML message with one confirm button. The
 * chained setters only store the text and the listener. onCreate calls init, which inflates the
 * layout and applies the stored values once, so the setters must run before the dialog is first
 * shown. A tap on confirm dismisses the dialog and then calls the listener if one was given.
 */
package com.obratix.android.uo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.commonlib.utils.ResourceUtil;
import com.obratix.android.uo.utils.StringUtils;

public class CustomDialog extends Dialog {
	private Context context;

	private OnConfirmClickListener onConfirmClickListener;

	private String dialogContent = null;
	private String dialogConform = null;

	public CustomDialog(Context context){
		super(context, ResourceUtil.getStyleId(context,"obratix_uo_tips_Dialog"));
		this.context = context;
	}
	
	public CustomDialog setContent(String msg) {
		// The message passes through StringUtils.str2Html here and is parsed by Html.fromHtml in
		// init.
		this.dialogContent= StringUtils.str2Html(msg);
		return this;
	}

	public CustomDialog setConfirmButton(String conform, OnConfirmClickListener onConfirmClickListener){
		this.onConfirmClickListener = onConfirmClickListener;
		// An empty label keeps the earlier or layout-defined button text, but the listener is
		// still replaced, even with null.
		if(!TextUtils.isEmpty(conform))
			this.dialogConform = conform;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Neither the back key nor a touch outside closes the dialog, so the user leaves it
		// through the confirm button.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		init();
	}
	
	protected void init() {
		View root = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"bsgame_uo_anti_layout"), null);
		setContentView(root);
		TextView tvContent = (TextView) root.findViewById(ResourceUtil.getId(context,"bsgame_tv_dialog_content"));
		if(!TextUtils.isEmpty(dialogContent))
			tvContent.setText(Html.fromHtml(dialogContent));

		Button dialogConform = (Button) root.findViewById(ResourceUtil.getId(context,"bsgame_btn_dialog_conform"));
		// The local Button shadows the field of the same name, so the stored label is read through
		// CustomDialog.this.
		if(!TextUtils.isEmpty(CustomDialog.this.dialogConform)){
			dialogConform.setText(CustomDialog.this.dialogConform);
		}
		dialogConform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing happens first, so the listener runs after the dialog has already been
				// asked to close.
				dismiss();
				if(onConfirmClickListener != null){
					onConfirmClickListener.doConfirm();
				}
			}
		});
	}


	public interface OnConfirmClickListener{
			void doConfirm();
	}
}
