/*
 * Shows a paged list of suggested members filtered by province, age, height and income, and lets
 * the user open a member's profile or send a greeting. Filter picks are kept as Integer tags on
 * four TextViews: init restores them from the file cache or from the user's own province, the
 * picker dialog rewrites them, saveFilter persists them, and loadPredListData turns them into a
 * Condition for the API. Network results come back through the HttpResponeCallBack methods, which
 * post what codes to mHandler, and the handler drives updatePageState and adapter redraws. pageNum
 * and dataLoading together keep paging in order and stop overlapping list requests.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adapter.PredListAdapter;
import com.app.api.APIAsyncTask;
import com.app.business.YYDataPool;
import com.app.constants.NetWorkTagConstants;
import com.app.model.Condition;
import com.app.model.Member;
import com.app.model.MyInfo;
import com.app.model.PredListMemeber;
import com.app.model.SearchPredListFilter;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.OppositeInfoActivity;
import com.app.util.GetProvinceListTask;
import com.app.util.LogUtils;
import com.app.util.cache.FileCacheUtils;
import com.app.util.date.DateUtils;
import com.app.util.net.HttpResponeCallBack;
import com.app.util.net.NetworkUtils;
import com.app.util.string.StringUtils;
import com.app.widget.PickerDialog;
import com.app.widget.PullRefreshListView;
import com.renmevo.buildin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own HTTP callback, pull-list listener and click listener, so list and
 * greeting results, refresh and load-more gestures, and the retry and greeting taps all arrive at
 * methods of this class and are told apart by tag or view id.
 */
public class PredListFragment extends BaseFragment implements HttpResponeCallBack, PullRefreshListView.IXListViewListener, View.OnClickListener {
    /**
     * Cast from getActivity in onCreate, so the fragment must be hosted by HomeActivity; async
     * tasks are registered with it, removed from it by tag and cancelled through it.
     */
    private HomeActivity mContext;
    
    /**
     * Each filter view's tag holds the picked position as an Integer; loadPredListData and
     * saveFilter read the filter values only from these tags, never from the shown text.
     */
    private TextView filterCity;
    private TextView filterAge;
    private TextView filterHeight;
    private TextView filterIncome;
    
 
    private PullRefreshListView predListView;
    private PredListAdapter predListAdapter;
  
    /**
     * Handed to the adapter in init as its starting list; onSuccess uses a same-named local for
     * each page it receives.
     */
    private List<PredListMemeber> predListMemebers;
    
    private View view;

    /**
     * These codes serve both as Message.what values for mHandler and as states for
     * updatePageState, which acts only on LOADING, LOAD_FINISH, LOAD_ERROR and DATA_NULL.
     */
    protected final static int LOADING = 0x001;
    protected final static int LOAD_FINISH = 0x002;
    protected final static int LOAD_ERROR = 0x003;
    protected final static int UPDATE_ADAPTER = 0x004;
    protected final static int REMOVE_FOOTER_VIEW = 0x005;
    protected final static int DATA_NULL = 0x006;

    /**
     * One-based page to fetch next; reset to 1 by fristGetPredListData and raised by one in
     * onSuccess after each page that has rows.
     */
    private int pageNum = 1;
    /**
     * A page shorter than this is taken as the last one. Example: 20 rows keep load-more on and
     * move pageNum to 2; 7 rows turn load-more off.
     */
    private final int PAGE_SIZE = 20;

    private TextView tv_net_error;
    private TextView tv_data_null;
    
    private MyInfo myInfo;
    
    /**
     * Positions in the age, height and income string arrays used when no saved filter exists; a
     * saved filter replaces them in init.
     */
    private int defaultIncomePosition = 2;
    private int defaultHeightPosition = 2;
    private int defaultAgePosition = 2;

    /**
     * Set when onCreateView inflates a new view and cleared in onActivityCreated, so init and the
     * first load run once per inflation rather than each time the kept view is attached again.
     */
    private boolean isNewinflater = false;
    private boolean dataLoading = false;

    /**
     * True only while a first load or a retry tap is in progress; onResponeStart shows the LOADING
     * state only then, so a pull-to-refresh keeps the list on screen. onSuccess and onFailure
     * clear it.
     */
    private boolean isInit = true;

   //提示handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case LOADING:
                    LogUtils.i("Test", "加载中");
                    updatePageState(LOADING);
                    break;
                case LOAD_FINISH:
                    LogUtils.i("Test", "加载成功");
                    updatePageState(LOAD_FINISH );
                    break;
                case LOAD_ERROR:
                    LogUtils.i("Test", "加载失败");
                    // End states that never reach UPDATE_ADAPTER clear dataLoading themselves, so
                    // that a later refresh or load-more is accepted.
                    dataLoading = false;
                    updatePageState(LOAD_ERROR);
                    break;
                case UPDATE_ADAPTER:
                    LogUtils.i("Test", "handler--UPDATE_ADAPTER");
                    // onSuccess calls setData before posting this message, so here the rows are
                    // only redrawn.
                    predListAdapter.notifyDataSetChanged();
                    dataLoading = false;
                    break;
                case REMOVE_FOOTER_VIEW:
                    LogUtils.i("Test", "removeFooterView");
                    // Sent when a page came back shorter than PAGE_SIZE; no further page is
                    // requested until a pull-down refresh switches loading on again.
                    predListView.setPullLoadEnable(false);
                    break;
                case DATA_NULL:
                    LogUtils.i("Test", "返回 data == null");
                    dataLoading = false;
                    updatePageState(DATA_NULL);
                    break;
                }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (HomeActivity) getActivity();
        // The user's own profile, used for the fallback province and as the sender id in sayHello.
        myInfo = YYDataPool.getInstance(mContext).getMyInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.pred_list_layout, container, false);
            isNewinflater = true;
        }
        // The view is kept across onCreateView calls. It must be detached from any earlier
        // parent, because a View with a parent cannot be added to another one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isNewinflater) {
            isNewinflater = false;
            init();
            // Passing true marks this as a first load, so the progress dialog and the LOADING
            // layout appear.
            fristGetPredListData(true);
        }
    }

    /**
     * 第一次获取数据
     */
    private void fristGetPredListData(boolean isInit) {
        // A request already in progress wins: this call is only logged and dropped, so a refresh
        // during a load-more does nothing.
        if (!dataLoading) {    
            LogUtils.i("Test", "开始加载...");
            // Restarting at page 1 makes onSuccess clear the adapter before adding the new rows.
            pageNum = 1;
            this.isInit = isInit;
            loadPredListData(pageNum);            
        } else {
            LogUtils.i("Test", "正在加载中...");
        }
    }

    private void sendHandlerMessage(int what) {
        LogUtils.i("Test", "what:" + what);
        Message sendMsg = new Message();
        sendMsg.what = what;
        mHandler.sendMessage(sendMsg);
    }
    
    /**
     * 加载缘分列表数据
     */
    private void loadPredListData(int pageNum) {
     //判断网络是否可用
        if (!NetworkUtils.getInstance(getActivity()).isAvailable()) {
            // With no network no request is made, and the LOAD_ERROR state shows the tap-to-retry
            // text.
            sendHandlerMessage(LOAD_ERROR);
        } else {
            // Load-more stays off while the request runs; onSuccess turns it back on only after a
            // full page.
            predListView.setPullLoadEnable(false);
            if (apiInterface != null) {
            	Condition condition = new Condition();
            	//省份
            	int provinceId = 1;
            	// Province falls back to the user's own province, or stays 1 if that value cannot
            	// be parsed or myInfo is null; an Integer tag on filterCity overrides both.
            	try {
            		provinceId = Integer.parseInt(myInfo.getProvinceId());
				} catch (Exception e) {
				}
            	if (filterCity != null) {
            		Object object = filterCity.getTag();
            		if (object instanceof Integer) {
            			provinceId = (Integer) object;
            		}
				}
            	// The tag is a zero-based picker position and the API counts from one. Example:
            	// tag 4 is sent as province 5.
            	condition.setProvinceId(provinceId + 1);//API接口provinceId都加1
            	//年龄
            	int ageId = 0;
            	if (filterAge != null) {
            		Object object = filterAge.getTag();
            		if (object instanceof Integer) {
            			ageId = (Integer) object;
            		}
				}
            	condition.setAgeId(ageId);
            	//身高
            	int heightId = 0;
            	if (filterHeight != null) {
            		Object object = filterHeight.getTag();
            		if (object instanceof Integer) {
            			heightId = (Integer) object;
            		}
				}
            	condition.setHeightId(heightId);
            	//收入
            	int incomeId = 0;
            	if (filterIncome != null) {
            		Object object = filterIncome.getTag();
            		if (object instanceof Integer) {
            			incomeId = (Integer) object;
            		}
				}
            	condition.setIncomeId(incomeId);
            	
                // Set before the request so that fristGetPredListData and doLoadMore ignore new
                // requests while this one runs. It is cleared by the LOAD_ERROR, DATA_NULL and
                // UPDATE_ADAPTER handler cases, and by an empty later page.
                dataLoading = true;                
                // Registering the task with the host activity lets onSuccess and onFailure remove
                // it by tag and onDestroy cancel it.
                APIAsyncTask task = apiInterface.getPredListMemeberAsync(condition, pageNum, PAGE_SIZE, this);
                mContext.addAPIAsyncTask(task);
            } 
        }
    }

    /**
     * 打招呼
     * 
     * @param sayId
     */
    private void sayHello(String  sayId) {
        // The sender is the user's own id from myInfo; the result comes back under TAG_SAYHELLO.
        APIAsyncTask task = apiInterface.sayHelloAsync(myInfo.getId(), sayId, this);
        mContext.addAPIAsyncTask(task);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the host activity to cancel its registered async tasks once this fragment is
        // destroyed.
        mContext.cancelAllAsyncTask();
    }
    /**
     * 保存筛选条件
     */
    private void saveFilter() {
    	// Builds the filter to persist from the current tags; a field whose tag is missing or not
    	// an Integer keeps whatever the new object starts with. It runs on a worker thread started
    	// from the picker callback.
    	SearchPredListFilter filter = new SearchPredListFilter();
    	//省份
    	if (filterCity != null) {
    		Object object = filterCity.getTag();
    		if (object instanceof Integer) {
    			int provinceId = (Integer) object;
    			// Stored one-based like the API value; init subtracts one when restoring. Example:
    			// tag 4 is saved as 5 and comes back as tag 4.
    			filter.setProvinceId(provinceId + 1);  //API接口provinceId都加1
    		}
		}
    	//年龄
    	if (filterAge != null) {
    		Object object = filterAge.getTag();
    		if (object instanceof Integer) {
    			int ageId = (Integer) object;
    			filter.setAgeId(ageId);  
    		}
		}
    	//身高
    	if (filterHeight != null) {
    		Object object = filterHeight.getTag();
    		if (object instanceof Integer) {
    			int heightId = (Integer) object;
    			filter.setHeightId(heightId);  
    		}
		}
    	//收入
    	if (filterIncome != null) {
    		Object object = filterIncome.getTag();
    		if (object instanceof Integer) {
    			int incomeId = (Integer) object;
    			filter.setIncomeId(incomeId);  
    		}
		}
    	
    	FileCacheUtils.saveSearchLoveFilter(mContext, filter);
    }
    /**
     * 初始化 组件
     */
    private void init() {
    	
    	//筛选条件
    	LinearLayout filterTabLayout = (LinearLayout) view.findViewById(R.id.filter_tab_layout);
        filterTabLayout.setVisibility(View.VISIBLE);
        
        // A saved filter, when present, supplies all four starting positions; with none, the
        // province comes from myInfo and the others use the default positions.
        SearchPredListFilter searchPredListFilter = FileCacheUtils.getSearchPredListFilter(mContext);
    	//地区
    	filterCity = (TextView) view.findViewById(R.id.filter_city);
    	//获取城市ID
    	int provinceId = 1;
    	if (searchPredListFilter != null) {
    		provinceId = searchPredListFilter.getProvinceId();
		} else {
			try {
	        	provinceId = Integer.parseInt(myInfo.getProvinceId());
			} catch (Exception e) {
				LogUtils.i("Test", "异常出来了");
			}
        }
    	// The tag keeps a zero-based position, one less than the stored id, while provNameById
    	// below is looked up with the stored id itself.
    	filterCity.setTag(provinceId - 1); //API接口provinceId都加1
    	// 获取省份名称
    	String provName = YYDataPool.getInstance(getActivity()).provNameById(String.valueOf(provinceId));
    	filterCity.setText(provName);
    	// Province names load asynchronously; filterCity becomes clickable only once they arrive,
    	// and a null result shows an error toast and leaves it without a click listener.
    	new GetProvinceListTask(mContext, new GetProvinceListTask.IProvinceListListener() {
			@Override
			public void onProvince(final String[] provinces) {
				if (provinces == null) {
					showToast(R.string.str_get_area_error);
				} else {
					filterCity.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Object object = v.getTag();
							// A missing or non-Integer tag opens the picker at position 0.
							showPickerViewDialog(filterCity, R.string.str_filter_area, provinces, object instanceof Integer ? (Integer) object : 0);
						}
					});
				}
			}
		}).execute();

         
        //年龄
        final String[] ageValues = getResources().getStringArray(R.array.filter_age_list_item);
        filterAge = (TextView) view.findViewById(R.id.filter_age);
        if (searchPredListFilter != null) {
        	// The saved age id is used directly as an index into ageValues below, so it must lie
        	// within that array; the height and income ids are used the same way.
        	defaultAgePosition = searchPredListFilter.getAgeId();
		}
        filterAge.setTag(defaultAgePosition);
        filterAge.setText(ageValues[defaultAgePosition]);
        filterAge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag was set to an Integer just above, so the unboxing cast always has a
				// value here.
				showPickerViewDialog(filterAge, R.string.str_filter_age, ageValues, (Integer) v.getTag());
			}
		});
        
        //身高
        final String[] heightValues = getResources().getStringArray(R.array.filter_height_list_item);
        filterHeight = (TextView) view.findViewById(R.id.filter_height);
        if (searchPredListFilter != null) {
        	defaultHeightPosition = searchPredListFilter.getHeightId();
		}
        filterHeight.setTag(defaultHeightPosition);
        filterHeight.setText(heightValues[defaultHeightPosition]);
        filterHeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPickerViewDialog(filterHeight, R.string.str_filter_height, heightValues, (Integer) v.getTag());
			}
		});
        
        
      
        //收入
        final String[] incomeValues = getResources().getStringArray(R.array.filter_income_list_item);
        filterIncome = (TextView) view.findViewById(R.id.filter_income);
        if (searchPredListFilter != null) {
        	defaultIncomePosition = searchPredListFilter.getIncomeId();
		}
        filterIncome.setTag(defaultIncomePosition);
        filterIncome.setText(incomeValues[defaultIncomePosition]);
        filterIncome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPickerViewDialog(filterIncome, R.string.str_filter_income, incomeValues, (Integer) v.getTag());
			}
		});
        
        predListView = (PullRefreshListView)view.findViewById(R.id.search_love_result_list_view);
        
        tv_net_error = (TextView) view.findViewById(R.id.tv_net_error);
        tv_data_null = (TextView) view.findViewById(R.id.tv_data_null);      
        tv_net_error.setOnClickListener(this);
        
        // Pull-down refresh is on from the start; load-more stays off until a full page arrives.
        predListView.setPullRefreshEnable(true);
        predListView.setPullLoadEnable(false);
        predListView.setXListViewListener(this);        
        // A new list on each init; the adapter is created only on the first init, so later inits
        // do not pass this list to it.
        predListMemebers = new ArrayList<PredListMemeber>();         
        //列表Adapter
        if (predListAdapter == null) {
            predListAdapter = new PredListAdapter(this, mContext, predListMemebers);            
        }
        predListView.setAdapter(predListAdapter);
        
        predListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Position 0 is only logged; other rows read their member from the
               // PredListAdapter.ViewHolder stored as the row view's tag.
               if (position == 0) {
                   LogUtils.i("Test", "position:" + position);
               } else {
                   PredListAdapter.ViewHolder viewHoder = (PredListAdapter.ViewHolder) view.getTag();
                   PredListMemeber predListMemeber = viewHoder.predListMemeber;
                   if (predListMemeber != null) {
                       //进入资料
                       Intent intent = new Intent(mContext, OppositeInfoActivity.class);
                       Bundle bundle = new Bundle();
                       // The profile screen receives a Member copied field by field from the list
                       // entry, with false as the last argument, as the Serializable extra
                       // "member".
                       Member member = new Member(
                               predListMemeber.getId(), 
                               predListMemeber.getNickName(), 
                               predListMemeber.getImage(),
                               predListMemeber.getAge(),
                               predListMemeber.getSex(),
                               predListMemeber.getHeight(),
                               predListMemeber.getWeight(),
                               predListMemeber.getWork(),
                               predListMemeber.getMonologue(),
                               predListMemeber.getProvinceId(),
                               predListMemeber.getCityId(),
                               false);
                       bundle.putSerializable("member", member);
                       intent.putExtras(bundle);
                       startActivity(intent);
                   }
               }
            }
        });
        
        // Both scroll callbacks are empty; paging is driven by the list's load-more listener
        // instead.
        predListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        /// 打招呼
        if (id == R.id.result_say_hello) {
            // The greeting button must carry its PredListMemeber as its tag; that member's id is
            // the target passed to sayHello.
            PredListMemeber predListMemeber = (PredListMemeber) v.getTag();
            String sayId =  predListMemeber.getId();
            LogUtils.i("Test", "打招呼：" + sayId);
            sayHello(sayId);
        } 
        /// 重新加载列表
        else if (id == R.id.tv_net_error) {
            LogUtils.i("Test", "点击屏幕加载");
            // A retry tap counts as a first load, so the progress dialog and the LOADING layout
            // show again.
            fristGetPredListData(true);
        }
    }
    /**
     * 显示选择器Dialog
     * @param textView
     * @param strResId
     * @param displayedValues
     * @param position
     */
    private void showPickerViewDialog(final TextView textView, int strResId, String[] displayedValues, int position) {
        // Any picker still shown under the tag "dialog" is removed in the same transaction, and
        // adding to the back stack lets Back close the new picker.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        PickerDialog newFragment = PickerDialog.newInstance();
        newFragment.setTitle(strResId);
        newFragment.setPosition(position);
        newFragment.setDisplayedValues(displayedValues);
        newFragment.setOnPickerViewDialogListener(new PickerDialog.IPickerViewDialogListener() {
			@Override
			public void onValue(String value, int position) {
				// The chosen text and position go onto the filter view, where loadPredListData and
				// saveFilter read them.
				textView.setText(value);
                textView.setTag(position);
                
                //刷新数据
                if (predListAdapter != null && predListView != null) {
                	// The list refresh starts only when the list and its adapter exist, that is
                	// after init has run.
                	predListView.startRefresh("");
                    // The filter is written to the file cache off the main thread, from the tags
                    // set just above.
                    new Thread(new Runnable() {
						@Override
						public void run() {
							saveFilter();
						}
					}).start();
				}
			}

			@Override
			public void onCancel() {
				
			}
		});
        // show commits the transaction built above, putting the picker under the tag "dialog" so
        // the next call can find and remove it.
        newFragment.show(ft, "dialog");
    }

    @Override
    public void onResponeStart(int tag) {
        // Callbacks that arrive after the fragment is detached are ignored.
        if (!isAdded()) {
            return;
        }

        if (tag == NetWorkTagConstants.TAG_PREDLISTMEMBER) {
            if (isInit) {
                sendHandlerMessage(LOADING);
            } 
        } else if (tag == NetWorkTagConstants.TAG_SAYHELLO) {            
            // This dialog is closed by dismissProDialog in onSuccess or onFailure.
            this.showProDialog("打招呼中...");
        }
    }

    @Override
    public void onLoading(int tag, long count, long current) {
       
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int tag, Object object) {
        // Closes whichever progress dialog is open, whether from a first load or from a greeting.
        dismissProDialog();
        if (tag == NetWorkTagConstants.TAG_PREDLISTMEMBER) {
        	
            // Later list requests, such as refreshes, no longer show the LOADING state.
            isInit = false;
            // Any result that is not an ArrayList, including null, is treated as a failed load.
            if (object instanceof ArrayList) {
                List<PredListMemeber> predListMemebers = (List<PredListMemeber>) object;
                if (predListMemebers == null || predListMemebers.size() == 0) {
                    // An empty page after page 1 only ends paging; an empty first page shows the
                    // no-data text. Example: page 3 with no rows turns load-more off and clears
                    // dataLoading here.
                    if (predListAdapter == null || pageNum != 1) {
                        predListView.setPullLoadEnable(false);
                        dataLoading = false;
                    } else {
                        LogUtils.i("Test", "predListMemebers == null");
                        sendHandlerMessage(DATA_NULL);
                    }
                    
                } else {
                    LogUtils.i("Test", "加载缘分成功--size:"+ predListMemebers.size());
                	//刷新数据界面
                    if (predListAdapter != null && pageNum == 1) {
                        predListAdapter.clearData();
                        predListAdapter.notifyDataSetChanged();
                    }
                    // LOAD_FINISH and UPDATE_ADAPTER are queued in this order, so the list is
                    // shown and the pull indicators stopped before the adapter redraws and
                    // dataLoading is cleared.
                    sendHandlerMessage(LOAD_FINISH);
                    predListAdapter.setData(predListMemebers);
                    sendHandlerMessage(UPDATE_ADAPTER);
                    //判断是否还有数据
                    if (predListMemebers.size() < PAGE_SIZE) {
                        sendHandlerMessage(REMOVE_FOOTER_VIEW);
                    } else {
                        predListView.setPullLoadEnable(true);
                    }
                    // pageNum moves on only after a page that had rows; empty and failed pages
                    // leave it unchanged.
                    pageNum ++ ;
                }
            } else {
                sendHandlerMessage(LOAD_ERROR);
            }
        } 
        //打招呼
        else if (tag == NetWorkTagConstants.TAG_SAYHELLO) {
            // A null, empty or non-String result counts as a failed greeting; a non-empty String
            // is shown to the user as the returned message.
            if (object == null) {
                showToast("打招呼失败");
                return;
            }
            LogUtils.i("Test", "sayHello--object:" + object.toString());
            if (object instanceof String) {
                String msg = (String) object;
                if (StringUtils.isEmpty(msg)) {
                    showToast("打招呼失败");
                } else {
                    if (LogUtils.DEBUG)
                        LogUtils.e("打招呼msg：" + msg);
                    showToast(msg);
                }
            } else {
                showToast("打招呼失败");
            }
            
        }
        // The finished task is removed from the host activity by its tag.
        mContext.removeAsyncTask(tag);
    }

    @Override
    public void onFailure(int tag, Throwable t, int errorNo, String strMsg) {
        if (tag == NetWorkTagConstants.TAG_PREDLISTMEMBER) {                    
            // A failed list request also ends the first-load phase and shows the retry text
            // through LOAD_ERROR.
            isInit = false;            
            sendHandlerMessage(LOAD_ERROR);
        } else if (tag == NetWorkTagConstants.TAG_SAYHELLO) {
            showToast("打招呼失败");
        }
        mContext.removeAsyncTask(tag);
        dismissProDialog();
    }

    @Override
    public void onRefresh() {
        onPullDownRefresh();
    }

    /**
     * 从新从网络获取数据
     */
    public void onPullDownRefresh() {
        LogUtils.i("Test", "onPullDownRefresh");
        // Posted through mHandler with a 1 ms delay, so the new load starts on the handler's
        // thread after the gesture callback returns; passing false keeps the list visible without
        // the LOADING layout.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
               // Load-more is switched back on here; loadPredListData turns it off again while its
               // request runs.
               predListView.setPullLoadEnable(true);
               fristGetPredListData(false);
            }
        }, 1);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        LogUtils.i("Test", "onLoadMore");        
        doLoadMore();
    }

    /**
     * 加载更多--翻页
     */
    private void doLoadMore() {       
        // doLoadMore sets dataLoading itself before the 1 s delay, so further pull-ups during the
        // wait are refused.
        if (dataLoading) {
            LogUtils.i("Test", "正在加载中，请勿上拉");
        } else {
            LogUtils.i("Test", "加载更多...pageNum：" + pageNum);
            dataLoading = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {                  
                    // pageNum is read when the delayed runnable runs; onSuccess has already moved
                    // it past the last page received.
                    loadPredListData(pageNum);
                }
            }, 1000);
        }
    }

    /**
     * 更新状态
     * @param state
     */
    public void updatePageState(int state) {
        // The LOADING message can arrive after onSuccess has dismissed the dialog: any end state closes it.
        if (state != LOADING) {
            dismissProDialog();
        }
        switch (state) {
        case LOADING:
            showProDialog("获取会员列表中...");
            // LOADING hides the list and both message views while the progress dialog is shown.
            predListView.setVisibility(View.GONE);
            tv_net_error.setVisibility(View.GONE);
            tv_data_null.setVisibility(View.GONE);
            break;
        case LOAD_FINISH:
            LogUtils.i("Test", "加载成功");
            // Stops both pull indicators before the list is made visible again.
            onLoadFinish();
            predListView.setVisibility(View.VISIBLE);
            tv_net_error.setVisibility(View.GONE);
            tv_data_null.setVisibility(View.GONE);
            break;
        case LOAD_ERROR:
            predListView.setVisibility(View.GONE);
            tv_net_error.setVisibility(View.VISIBLE);
            tv_data_null.setVisibility(View.GONE);
            break;
        case DATA_NULL:
            predListView.setVisibility(View.GONE);
            tv_net_error.setVisibility(View.GONE);
            tv_data_null.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * 加载完成后操作
     */
    private void onLoadFinish() {
        predListView.stopRefresh();
        predListView.stopLoadMore();
        // The refresh-time label is set 500 ms later, to the current time formatted as yyyy-MM-dd
        // HH:mm.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                predListView.setRefreshTime(
                        DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm"));
            }
        }, 500);
    }

    

}
