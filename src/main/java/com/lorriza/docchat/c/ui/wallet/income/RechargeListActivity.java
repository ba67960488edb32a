/*
 * Lists the user's wallet records page by page and opens the detail screen that matches each
 * record's sub type. Paging, the list, the adapter field and the request listener come from
 * ListViewActivity. This class supplies the request, the adapter, the retry text and the routing
 * of item clicks.
 */
package com.lorriza.docchat.c.ui.wallet.income;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.WalletDetail;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.task.WalletTask;
import com.lorriza.docchat.c.ui.base.ListViewActivity;

import java.util.List;

/**
 * 充值记录
 */
public class RechargeListActivity extends ListViewActivity<WalletDetail, List<WalletDetail>> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_list1);
		setMode(MODE_LEFT_TITLE);
		setTitleText(R.string.recharge_list_title);
		initLinister();
	}

	@Override
	protected void LoadDataFromNet() {
		// Requests page mPageNum of the current user's records, 20 per page; the results go to the
		// inherited listener.
		new WalletTask().getRecharge(this, UserManager.getInstance().getUserId(), mPageNum, 20, listener);
	}

	@Override
	protected void initAdapter() {
		mAdapter = new RechargeListAdapter(this, mList);
	}

	@Override
	protected String retryViewInfo() {
		// Supplies the text shown by the base class's retry view.
		return getString(R.string.recharge_list_null);
	}

	private void initLinister() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item positions include list headers, so the header count is subtracted. A tap on
				// a header gives a negative index and is ignored.
				int index = position - mListView.getHeaderViewsCount();
				if (index >= 0) {
					// A switch on a null String throws, so a missing sub type is set to "else" on
					// the record itself, which sends it to the default branch.
					if (mList.get(index).getSubType() == null) {
						mList.get(index).setSubType("else");
					}
					switch (mList.get(index).getSubType()) {
					case "rechargeali":
					case "rechargeWX":
					case "rechargeBoss":
						/** 用户充值 **/
						startActivity(RechargeListDetailActivity.getStartIntent(mActivity, mList.get(index)));
						break;
					// Call income passes the inner trade number as the order id and the signed
					// cash as the amount that IncomeDetailActivity splits.
					case "incomeByDocChat":
						startActivity(IncomeDetailActivity.getStartIntent(mActivity, mList.get(index).getInnerTradeNo(),
								mList.get(index).getCash()));
						break;
					case "incomeByFavorited":
						startActivity(IncomeByFavoritedActivity.getStartIntent(mActivity, mList.get(index)));
						break;
					case "hongbaoRefund":
						/** 红包 **/
						startActivity(IncomeRedDetailActivity.getStartIntent(mActivity, mList.get(index)));
						break;
					case "transfer":
						/** 转账 **/
						startActivity(IncomeByTransActivity.getStartIntent(mActivity, mList.get(index).getInnerTradeNo(),
								mList.get(index).getTitle(), mList.get(index).getCash()));
						break;
					// Any sub type not listed above, including the "else" set earlier, opens the
					// recharge detail with the extra flag set to true.
					default:
						/** 其他类型 */
						startActivity(RechargeListDetailActivity.getStartIntent(mActivity, mList.get(index), true));
						break;


					}
				}
			}
		});

	}
}
