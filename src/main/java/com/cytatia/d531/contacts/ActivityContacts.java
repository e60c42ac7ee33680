/*
 * Hosts the phone screens as fragments stacked in one container and switches between them by
 * hiding the visible fragment and showing the next. The static currentPage drives the whole class:
 * onClick, goBack and the dial button all branch on it, so the same four ImageButtons change both
 * icon and meaning from page to page. Contacts are loaded on a three-thread executor. A call-log
 * observer, a stop-broadcast receiver and a bound contacts service are set up in onCreate and
 * released in onDestroy.
 */
package com.cytatia.d531.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.draroren.contacts.IContactsListener;
import com.draroren.contacts.IContactsManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityContacts extends FragmentActivity implements View.OnClickListener {

	String pendingNumber;
	DialerFragment dialerFragment;
	DialpadFragment dialpadFragment;
	ContactsFragment contactsFragment;
	CallRecordFragment recordFragment;
	Context context;
	ExecutorService executor;
	ContactsHandler handler;
	RelativeLayout mainLayout;
	ImageButton recordInButton;
	private ImageButton recordOutButton;
	private ImageButton recordMissButton;
	private ImageButton contactsTabButton;
	FragmentManager fragmentManager;
	/**
	 * Cursor that refreshContacts hands to the contacts adapter; closed in onDestroy.
	 */
	Cursor cursor;
	private ContentObserver callLogObserver;
	/**
	 * Page codes: 1 dialer, 2 contacts, 3 dialpad, 5 all records, 6 incoming, 7 outgoing, 8
	 * missed; static, so it outlives any one instance.
	 */
	public static int currentPage;
	IContactsManager contactsManager = null;
	static final String TAG = ActivityContacts.class.getSimpleName();
	/**
	 * Lets showContactsTab pass the handler to the callback only once, on the first contacts
	 * visit.
	 */
	private boolean firstContactsVisit = true;
	private HandlerCallback callback;
	/**
	 * The dial button uses dialerNumber on page 1, contactNumber on pages 2 and 4, and
	 * recordNumber on pages 5 and above; an empty value dials nothing.
	 */
	public static String dialerNumber = "";
	public static String contactNumber = "";
	public static String recordNumber = "";

	/**
	 * Records the page and marks the matching filter icon as pressed for 6, 7 or 8; page 5 changes
	 * no icon and leaves that to the caller. It then replaces the adapter's items with list, drops
	 * any selection and scrolls to the first row. For example, tapping button3 on page 5 calls
	 * this with 7 and the outgoing records.
	 */
	private void showRecords(int page, List list) {
		currentPage = page;
		switch (currentPage) {
		case 6:
			recordInButton.setImageResource(R.drawable.ic_tab_record_in_pressed);
			recordOutButton
					.setImageResource(R.drawable.ic_tab_record_out_normal);
			recordMissButton
					.setImageResource(R.drawable.ic_tab_record_miss_normal);
			break;
		case 7:
			recordInButton.setImageResource(R.drawable.ic_tab_record_in_normal);
			recordOutButton
					.setImageResource(R.drawable.ic_tab_record_out_pressed);
			recordMissButton
					.setImageResource(R.drawable.ic_tab_record_miss_normal);
			break;
		case 8:
			recordInButton.setImageResource(R.drawable.ic_tab_record_in_normal);
			recordOutButton
					.setImageResource(R.drawable.ic_tab_record_out_normal);
			recordMissButton
					.setImageResource(R.drawable.ic_tab_record_miss_pressed);
			break;
		}
		CallRecordAdapter adapter = recordFragment.getAdapter();
		adapter.clearItems();
		adapter.addItems(list);
		adapter.clearSelection();
		adapter.notifyDataSetChanged();
		recordFragment.getListView().setSelection(0);
	}

	/**
	 * fragment must be the one now shown, because only it is hidden; passing any other fragment
	 * leaves two fragments visible.
	 */
	private void showDialerTab(Fragment fragment) {
		currentPage = 1;
		mainLayout.setBackgroundResource(R.drawable.ic_dialer_bg);
		recordInButton.setImageResource(android.R.color.transparent);
		recordOutButton.setImageResource(R.drawable.selector_tab_record);
		recordMissButton.setImageResource(R.drawable.selector_tab_contact);
		contactsTabButton.setImageResource(android.R.color.transparent);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		ft.hide(fragment).show(dialerFragment).commit();
	}

	/**
	 * ACTION_CALL starts the call directly. An empty string is ignored, and number must not be
	 * null because equals is called on it.
	 */
	void dialNumber(String number) {
		if (!number.equals("")) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ number));
			startActivity(intent);
		}
	}

	private BroadcastReceiver stoppedReceiver = new StoppedReceiver(this);

	private Runnable scrollToTopTask = new ScrollToTopTask(this);

	/**
	 * Must be set before the first contacts visit, since showContactsTab passes the handler to the
	 * callback only then.
	 */
	public void setCallback(HandlerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Swaps in the current cursor and schedules scrollToTopTask 100 ms later if the handler still
	 * exists.
	 */
	void refreshContacts(boolean indexVisible) {
		contactsFragment.setIndexVisible(indexVisible);
		ContactsAdapter adapter = contactsFragment.getContactAdapter();
		adapter.reset();
		adapter.changeCursor(cursor);
		if (handler != null) {
			handler.postDelayed(scrollToTopTask, 100);
		}
	}

	private void showContactsTab(Fragment fragment) {
		if (firstContactsVisit) {
			firstContactsVisit = false;
			if (callback != null) {
				callback.setHandler(handler);
			}
		}
		currentPage = 2;
		mainLayout.setBackgroundResource(R.drawable.bg_main);
		recordInButton.setImageResource(R.drawable.selector_tab_contact_find);
		recordOutButton.setImageResource(R.drawable.selector_tab_record);
		recordMissButton.setImageResource(R.drawable.selector_tab_dialer);
		contactsTabButton.setImageResource(android.R.color.transparent);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		ft.hide(fragment).show(contactsFragment).commit();
		// Reloads contacts on every visit; this is skipped once onDestroy has cleared the
		// executor.
		if (executor != null) {
			executor.execute(loadContactsTask);
		}
	}

	private void showRecordTab(Fragment fragment) {
		// Because showRecords with 5 changes no icon, the selectors set next decide how the
		// buttons look.
		showRecords(5, recordFragment.getAllRecords());
		mainLayout.setBackgroundResource(R.drawable.bg_main);
		recordInButton.setImageResource(R.drawable.selector_record_in);
		recordOutButton.setImageResource(R.drawable.selector_record_out);
		recordMissButton.setImageResource(R.drawable.selector_record_miss);
		contactsTabButton.setImageResource(R.drawable.selector_tab_contact);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		ft.hide(fragment).show(recordFragment).commit();
	}

	/**
	 * Back steps toward the dialer: contacts and record pages return to it, the dialpad returns to
	 * contacts, page 4 returns to the dialpad, and the dialer finishes the activity. For example,
	 * back on page 7 hides recordFragment and shows the dialer with currentPage 1.
	 */
	private void goBack() {
		switch (currentPage) {
		case 1:
			finish();
			break;
		case 2:
			showDialerTab(contactsFragment);
			break;
		case 3:
			showContactsTab(dialpadFragment);
			break;
		case 4:
			showDialpad();
			break;
		default:
			showDialerTab(recordFragment);
			break;
		}
	}

	Runnable loadSearchResultsTask = new LoadSearchResultsTask(this);

	private Runnable loadContactsTask = new LoadContactsTask(this);

	Runnable loadCallRecordsTask = new LoadCallRecordsTask(this);

	/**
	 * Always hides contactsFragment, which fits its callers: onClick on pages 2 and 4, and goBack
	 * from page 4. The other three button images keep whatever they showed before.
	 */
	private void showDialpad() {
		currentPage = 3;
		mainLayout.setBackgroundResource(R.drawable.ic_dialer_bg);
		recordInButton.setImageResource(android.R.color.transparent);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		ft.hide(contactsFragment).show(dialpadFragment).commit();
	}

	/**
	 * Adds all four fragments to one container and leaves only the dialer shown, which matches
	 * currentPage 1. The handler is created before ContactsChangeObserver because the observer is
	 * built with it.
	 */
	private void initViews() {
		currentPage = 1;
		executor = Executors.newFixedThreadPool(3);
		handler = new ContactsHandler(this);
		fragmentManager = getSupportFragmentManager();
		dialerFragment = new DialerFragment();
		fragmentManager.beginTransaction().add(R.id.container, dialerFragment).commit();
		contactsFragment = new ContactsFragment();
		fragmentManager.beginTransaction().add(R.id.container, contactsFragment)
				.hide(contactsFragment).commit();
		dialpadFragment = new DialpadFragment();
		fragmentManager.beginTransaction().add(R.id.container, dialpadFragment)
				.hide(dialpadFragment).commit();
		recordFragment = new CallRecordFragment();
		fragmentManager.beginTransaction().add(R.id.container, recordFragment)
				.hide(recordFragment).commit();
		dialpadFragment.setSearchListener(new SearchListener(this));
		mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
		findViewById(R.id.button_home).setOnClickListener(this);
		findViewById(R.id.button_back).setOnClickListener(this);
		recordInButton = (ImageButton) findViewById(R.id.button2);
		recordInButton.setOnClickListener(this);
		recordOutButton = (ImageButton) findViewById(R.id.button3);
		recordOutButton.setOnClickListener(this);
		recordMissButton = (ImageButton) findViewById(R.id.button5);
		recordMissButton.setOnClickListener(this);
		contactsTabButton = (ImageButton) findViewById(R.id.button6);
		contactsTabButton.setOnClickListener(this);
		findViewById(R.id.view_dial).setOnClickListener(this);
		callLogObserver = new ContactsChangeObserver(this, handler);
	}

	private ServiceConnection serviceConnection = new ContactsServiceConnection(this);

	IContactsListener contactsListener = new ContactsListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		context = getApplicationContext();
		initViews();
		IntentFilter filter = new IntentFilter("com.draroren.dalink.action.STOPPED");
		registerReceiver(stoppedReceiver, filter);
		// Watches the call log and its descendants; callLogObserver exists only after initViews,
		// which is why that call comes first.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI,
				true, callLogObserver);
		if (contactsManager == null) {
			// Binds by an action made of this package name plus the interface's simple name,
			// limited to this package; BIND_AUTO_CREATE starts the service if it is not running.
			String action = context.getPackageName() + "."
					+ IContactsManager.class.getSimpleName();
			Intent intent = new Intent(action).setPackage(context.getPackageName());
			context.bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		// Teardown order: the cursor, the executor, pending handler work (so a delayed
		// scrollToTopTask cannot run), the receiver and observer, then the remote listener and the
		// binding.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			cursor = null;
		}
		if (executor != null) {
			executor.shutdown();
			executor.shutdownNow();
			executor = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			// With the handler set to null, a later refreshContacts skips its delayed post.
			handler = null;
		}
		unregisterReceiver(stoppedReceiver);
		getContentResolver().unregisterContentObserver(callLogObserver);
		if (contactsManager != null) {
			try {
				// A RemoteException here, such as one from a dead service, is ignored so teardown
				// continues.
				contactsManager.unregister(contactsListener);
			} catch (RemoteException e) {
			}
		}
		// Unbinds through the same application context that bindService used, because the binding
		// belongs to that context.
		this.context.unbindService(serviceConnection);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press navigates; repeats while the key is held go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Each button's meaning depends on currentPage; a page not covered by a branch does
		// nothing.
		if (v.getId() == R.id.button_home) {
			Intent intent = new Intent();
			// Returns to the car home screen in another package; CLEAR_TOP removes activities
			// above it if it is already in the task.
			intent.setClassName("com.cytatia.d531.dalink",
					"com.cytatia.d531.dalink.CarActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v.getId() == R.id.button2) {
			// button2 opens a cleared dialpad from contacts, reopens the dialpad unchanged from
			// page 4, and filters incoming calls on record pages.
			if (currentPage == 2) {
				showDialpad();
				dialpadFragment.resetDialpad();
			} else if (currentPage == 4) {
				showDialpad();
			} else if (currentPage >= 5) {
				showRecords(6, recordFragment.getIncomingRecords());
			}
		} else if (v.getId() == R.id.button3) {
			// button3 opens the record tab from the other pages, hiding whichever fragment is
			// shown; on record pages it filters outgoing calls.
			switch (currentPage) {
			case 1:
				showRecordTab(dialerFragment);
				break;
			case 2:
				showRecordTab(contactsFragment);
				break;
			case 3:
				showRecordTab(dialpadFragment);
				break;
			case 4:
				showRecordTab(contactsFragment);
				break;
			default:
				showRecords(7, recordFragment.getOutgoingRecords());
				break;
			}
		} else if (v.getId() == R.id.view_dial) {
			// Dials the number that belongs to the current page; the dialpad page (3) dials
			// nothing.
			switch (currentPage) {
			case 1:
				dialNumber(dialerNumber);
				dialerFragment.clearDialer();
				break;
			case 2:
				dialNumber(contactNumber);
				break;
			case 4:
				dialNumber(contactNumber);
				break;
			default:
				if (currentPage >= 5) {
					dialNumber(recordNumber);
				}
				break;
			}
		} else if (v.getId() == R.id.button5) {
			// button5 switches between contacts and the dialer, or filters missed calls on record
			// pages.
			switch (currentPage) {
			case 1:
				showContactsTab(dialerFragment);
				break;
			case 2:
				showDialerTab(contactsFragment);
				break;
			case 3:
				showDialerTab(dialpadFragment);
				break;
			case 4:
				showDialerTab(contactsFragment);
				break;
			default:
				showRecords(8, recordFragment.getMissedRecords());
				break;
			}
		} else if (v.getId() == R.id.button6) {
			if (currentPage >= 5) {
				showContactsTab(recordFragment);
			}
		} else if (v.getId() == R.id.button_back) {
			goBack();
		}
	}

}
