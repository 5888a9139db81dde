/*
 * Edits the creation settings: grid columns and rows, template width and height, and which color
 * tiles pixelation may use. The four numbers are read from two preference groups into text fields
 * and written back only when Save passes both range checks. Tile selection is changed in place on
 * the application-wide list, so it takes effect without Save. The "select all" checkbox and the
 * per-tile clicks keep each other in step through isAllSelected.
 */
package com.dornevo.pixelate.activity.creation;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;

import com.dornevo.pixelate.R;
import com.dornevo.pixelate.TApplication;
import com.dornevo.pixelate.activity.BaseActivity;
import com.dornevo.pixelate.activity.creation.bean.BitmapBean;
import com.dornevo.pixelate.adapter.RecyclerView.CustomRecyclerViewAdapter;
import com.dornevo.pixelate.adapter.RecyclerView.ViewHolder;
import com.dornevo.pixelate.util.NoDoubleClickListener;
import com.dornevo.pixelate.util.SpUtil;
import com.dornevo.pixelate.util.ToastUtil;

import java.util.List;

/**
 * 创作设置: 网格的列数和行数(SP "ImgSize" 的 cols/rows), 底板的宽高(SP "templateSize" 的
 * templateWidth/templateHeight), 以及像素化时用哪些颜色(色块列表里各项的 selected, 点一下切换, 可全选)。
 * 离开时总是返回结果码 1006, CreateActivity 据此重新摆放裁剪框。
 */
public class CreateSettingActivity extends BaseActivity {
    // 网格边长的上限: 小方块边长是 4800 / 边长, 太大的网格会让图片和编号列表大到无法处理
    private static final int MAX_CUBE_COUNT = 200;

    @BindView(R.id.et_setting_cols)
    EditText etCols;
    @BindView(R.id.et_setting_rows)
    EditText etRows;
    @BindView(R.id.et_setting_template_width)
    EditText etTemplateWidth;
    @BindView(R.id.et_setting_template_height)
    EditText etTemplateHeight;
    @BindView(R.id.cb_all_select)
    CheckBox cbAllSelect;
    @BindView(R.id.rv_cube_setting)
    RecyclerView rvCubeSetting;
    @BindView(R.id.btn_save_setting)
    Button btnSaveSetting;
    /**
     * 和 TApplication.mCubeBitmapList 是同一个列表, 这里改的 selected 标记像素化时直接生效。
     */
    private List<BitmapBean> mCubeBitmapList = TApplication.mCubeBitmapList;
    /**
     * Created in init, and used by the checkbox listener, which can only fire after init has
     * returned.
     */
    private CustomRecyclerViewAdapter<BitmapBean> mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_setting;
    }

    @Override
    protected void init() {
        title_tv.setText("创作设置");
        // Each field shows the stored value, with 32 passed as the default for a key that was
        // never saved.
        etCols.setText(String.valueOf(SpUtil.getSpUtil("ImgSize", Context.MODE_PRIVATE).getSPValue("cols", 32)));
        etRows.setText(String.valueOf(SpUtil.getSpUtil("ImgSize", Context.MODE_PRIVATE).getSPValue("rows", 32)));
        etTemplateWidth.setText(String.valueOf(SpUtil.getSpUtil("templateSize", Context.MODE_PRIVATE).getSPValue("templateWidth", 32)));
        etTemplateHeight.setText(String.valueOf(SpUtil.getSpUtil("templateSize", Context.MODE_PRIVATE).getSPValue("templateHeight", 32)));

        // The checkbox state is derived from the list rather than stored; an empty list counts as
        // all selected.
        TApplication.mAllSelect = isAllSelected();
        cbAllSelect.setChecked(TApplication.mAllSelect);
        cbAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so isChecked is the new
                // state, and it is copied to every tile.
                TApplication.mAllSelect = cbAllSelect.isChecked();
                for (int i = 0; i < mCubeBitmapList.size(); i++) {
                    mCubeBitmapList.get(i).setSelected(TApplication.mAllSelect);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // Six tiles per grid row.
        rvCubeSetting.setLayoutManager(new GridLayoutManager(this, 6));
        mAdapter = new CustomRecyclerViewAdapter<BitmapBean>(this, R.layout.item_cube_setting, mCubeBitmapList) {
            @Override
            protected void convert(ViewHolder holder, final BitmapBean bitmapBean, final int position) {
                holder.setImageBitmap(R.id.iv_cube_setting_img, bitmapBean.getBitmap());
                if (bitmapBean.isSelected()) {
                    holder.setBackgroundRes(R.id.iv_cube_setting_img, R.drawable.shape_cube_selected);
                } else {
                    holder.setBackground(R.id.iv_cube_setting_img, null);
                }
                holder.setOnClickListener(R.id.iv_cube_setting_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After one tile toggles, the whole list is checked again, so the checkbox
                        // clears as soon as any tile is deselected and sets when the last one is
                        // selected.
                        bitmapBean.setSelected(!bitmapBean.isSelected());
                        notifyItemChanged(position);
                        TApplication.mAllSelect = isAllSelected();
                        cbAllSelect.setChecked(TApplication.mAllSelect);
                    }
                });
            }
        };
        rvCubeSetting.setAdapter(mAdapter);

        btnSaveSetting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // All four inputs are parsed before either check runs. For example "0", "abc", an
                // empty field or "201" each fail the 1 to 200 range, and nothing is saved.
                int cols = getInput(etCols);
                int rows = getInput(etRows);
                int templateWidth = getInput(etTemplateWidth);
                int templateHeight = getInput(etTemplateHeight);
                if (cols < 1 || rows < 1 || cols > MAX_CUBE_COUNT || rows > MAX_CUBE_COUNT) {
                    ToastUtil.showWhiteToast("行数和列数须为1到" + MAX_CUBE_COUNT + "之间的整数");
                    return;
                }
                if (templateWidth < 1 || templateHeight < 1 || templateWidth > MAX_CUBE_COUNT || templateHeight > MAX_CUBE_COUNT) {
                    ToastUtil.showWhiteToast("底板宽高须为1到" + MAX_CUBE_COUNT + "之间的整数");
                    return;
                }
                // The values are written only after both checks pass, so a rejected Save leaves
                // the stored settings unchanged.
                SpUtil.getSpUtil("ImgSize", Context.MODE_PRIVATE).putSPValue("cols", cols);
                SpUtil.getSpUtil("ImgSize", Context.MODE_PRIVATE).putSPValue("rows", rows);
                SpUtil.getSpUtil("templateSize", Context.MODE_PRIVATE).putSPValue("templateWidth", templateWidth);
                SpUtil.getSpUtil("templateSize", Context.MODE_PRIVATE).putSPValue("templateHeight", templateHeight);
                ToastUtil.showWhiteToast("设置已保存");
                // The result is set before finish so that the caller receives it.
                setResult(1006);
                finish();
            }
        });
    }

    /**
     * Stops at the first unselected tile; returns true for an empty list.
     */
    private boolean isAllSelected() {
        for (int i = 0; i < mCubeBitmapList.size(); i++) {
            if (!mCubeBitmapList.get(i).isSelected()) {
                return false;
            }
        }
        return true;
    }

    // 空的或不是整数的输入按 0 算, 保存时会被拒绝
    private int getInput(EditText editText) {
        try {
            // The text is trimmed, so " 12 " parses as 12.
            return Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 不保存直接返回时行列数不变, 但颜色的选择已经生效, 也返回 1006。
     */
    @Override
    public void onBackPressed() {
        setResult(1006);
        super.onBackPressed();
    }
}
