package com.cytatia.d531.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatia.d531.dalink.CallLogProvider;
import com.cytatia.d531.dalink.ContactsProvider;
import com.cytatia.d531.dalink.HeadUnit;
import com.cytatia.d531.dalink.R;
import com.cytatia.d531.dalink.Start;
import com.draroren.contacts.ContactsManagerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone screen: dialer, contacts, search, call records, dialing and the car's dial command
 * (job J9).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/**
	 * The names are sorted, so Dave is at position 4 (Alice, Amy, Bob, Carol, Dave) and Bob is the
	 * only name containing "bo".
	 */
	private static final String[] NAMES = { "Alice", "Amy", "Bob", "Carol", "Dave", "Diana", "Eve", "Frank", "Grace",
			"Heidi", "Ivan", "Judy", "Mallory", "Niaj", "Olivia", "Peggy", "Rupert", "Sybil", "Trent", "Walter" };

	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityContacts screen;

	private CallLogProvider calls;

	@Before
	public void setUp() {
		ContactsProvider contacts = ContactsProvider.install();
		for (int i = 0; i < NAMES.length; i++) {
			// Ids start at 1. Numbers run from "5550100" to "55501019".
			contacts.add(i + 1, NAMES[i], "555010" + i);
		}
		calls = CallLogProvider.install();
		// There are five calls, three of them from 100. Merged by number they make three records,
		// and 100 leads with a frequency of 3.
		calls.add("100", 1, 5000);
		calls.add("100", 1, 4000);
		calls.add("200", 2, 3000);
		calls.add("300", 3, 2000);
		calls.add("100", 2, 1000);
	}

	@After
	public void tearDown() {
		Start.stopAll();
	}

	private ActivityContacts open() throws Exception {
		app.startActivity(new Intent(app, ActivityContacts.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		Start.step();
		screen = (ActivityContacts) Start.top();
		// Waits up to 3 s for the call records to load, so every test starts from a filled screen.
		assertTrue(Start.waitFor(() -> screen.recordFragment.getAllRecords() != null, 3000));
		return screen;
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		Start.step();
	}

	private String dialerText() {
		return ((TextView) screen.findViewById(IdResources.dialer_text)).getText().toString();
	}

	private Intent lastCall() {
		// Only the newest foreign intent is checked, and it must be a call.
		Intent call = Start.foreign.get(Start.foreign.size() - 1);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call;
	}

	@Test
	public void aTypedNumberIsDialled() throws Exception {
		open();
		click(IdResources.key1);
		click(IdResources.key2);
		click(IdResources.key3);
		click(IdResources.key4);
		// keye removes the last digit, so 1234 becomes 123.
		click(IdResources.keye);
		assertEquals("123", dialerText());

		click(R.id.view_dial);
		assertEquals("tel:123", lastCall().getDataString());
		// Dialling also clears the typed number.
		assertEquals("", dialerText());
	}

	@Test
	public void theContactsPageListsContactsBySectionsAndTheIndexScrolls() throws Exception {
		open();
		click(R.id.button5);
		ContactsAdapter adapter = screen.contactsFragment.getContactAdapter();
		assertTrue(Start.waitFor(() -> adapter.getCount() == NAMES.length, 3000));
		assertEquals("A", adapter.getSections()[0]);
		ListView list = screen.contactsFragment.getListView();
		// Only the first row of a letter group shows its index letter: Alice shows it, Amy does
		// not.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(IdResources.item_index).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(IdResources.item_index).getVisibility());

		click(IdResources.button_d);
		// Gives the list 100 ms to scroll before its first visible row is read.
		Start.run(100);
		assertEquals(4, list.getFirstVisiblePosition());
		assertEquals("Dave", ((TextView) list.getChildAt(0).findViewById(IdResources.item_people_name)).getText());
	}

	@Test
	public void theLetterKeyboardFindsMatchingContacts() throws Exception {
		open();
		click(R.id.button5);
		click(R.id.button2);
		// Page 3 is the letter keyboard; confirming a search moves to page 4.
		assertEquals(3, ActivityContacts.currentPage);
		click(IdResources.b);
		click(IdResources.o);
		click(IdResources.confirm);

		ContactsAdapter adapter = screen.contactsFragment.getContactAdapter();
		assertTrue(Start.waitFor(() -> adapter.getCount() == 1, 3000));
		assertEquals(4, ActivityContacts.currentPage);
		ListView list = screen.contactsFragment.getListView();
		assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(IdResources.item_people_name)).getText());
	}

	@Test
	public void theRecordPagesMergeCallsByNumberAndFilterThem() throws Exception {
		open();
		CallRecordAdapter adapter = screen.recordFragment.getAdapter();
		ListView list = screen.recordFragment.getListView();

		// The counts below come from the five calls in setUp: three numbers in all, 100 alone with
		// 2, then 200 and 300 leading their own filters.
		click(R.id.button3);
		assertEquals(3, adapter.getCount());
		assertEquals("(3)", frequency(list, 0));
		click(R.id.button2);
		assertEquals(1, adapter.getCount());
		assertEquals("(2)", frequency(list, 0));
		click(R.id.button3);
		assertEquals(2, adapter.getCount());
		assertEquals("200", ((CallRecord) adapter.getItem(0)).getNumber());
		click(R.id.button5);
		assertEquals(1, adapter.getCount());
		assertEquals("300", ((CallRecord) adapter.getItem(0)).getNumber());

		// Clicking a record moves its number into the dialer, which view_dial then calls.
		list.performItemClick(list.getChildAt(0), 0, 0);
		click(R.id.view_dial);
		assertEquals("tel:300", lastCall().getDataString());
	}

	@Test
	public void aNewCallReachesTheRecordListOnlyOnTheUiThread() throws Exception {
		open();
		click(R.id.button3);
		ListView list = screen.recordFragment.getListView();
		calls.add("400", 1, 6000);
		app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		Start.step();
		// This is a real-time wait, so the reload off the UI thread can finish before the relayout
		// below.
		Thread.sleep(500);
		// the list is laid out at a new size after the worker's reload, before the UI thread shows it
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);

		// The new number must lead the list and make a fourth record.
		assertTrue(Start.waitFor(() -> screen.recordFragment.getAdapter().getCount() == 4, 2000));
		assertEquals("400", ((CallRecord) screen.recordFragment.getAdapter().getItem(0)).getNumber());
	}

	private static String frequency(ListView list, int row) throws InterruptedException {
		// Runs the looper for 50 ms so the row is bound before its text is read.
		Start.run(50);
		return ((TextView) list.getChildAt(row).findViewById(IdResources.call_frequency)).getText().toString();
	}

	@Test
	public void backStepsTowardTheDialer() throws Exception {
		open();
		click(R.id.button5);
		click(R.id.button2);
		// Back walks from page 3 to 2 to 1. From a record page it returns to 1, and on page 1 it
		// finishes the activity.
		click(R.id.button_back);
		assertEquals(2, ActivityContacts.currentPage);
		click(R.id.button_back);
		assertEquals(1, ActivityContacts.currentPage);
		click(R.id.button3);
		click(R.id.button_back);
		assertEquals(1, ActivityContacts.currentPage);
		click(R.id.button_back);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aDialCommandDialsTheNumberOfThePageShown() throws Exception {
		open();
		click(IdResources.key5);
		click(IdResources.key5);
		// The dial command arrives through the service, not the screen, and dials whatever the
		// shown page holds: here 55.
		app.startService(new Intent(ContactsManagerService.ACTION_DIAL).setClass(app, ContactsManagerService.class));
		Start.run(100);

		assertEquals("tel:55", lastCall().getDataString());
		assertEquals("", dialerText());
	}

	@Test
	public void theCarsCallKeyOpensThePhoneScreen() throws Exception {
		HeadUnit car = HeadUnit.pair();
		Start.launch();
		// Waits up to 10 s until the car has received message 47 before it sends its key.
		assertTrue(Start.waitFor(() -> car.last(47) != null, 10000));

		car.send(66, 0, 5);
		assertTrue(Start.waitFor(() -> Start.top() instanceof ActivityContacts, 5000));
	}
}
