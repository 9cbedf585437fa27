/*
 * Stores the app's local data in SQLite through one helper class that serves two lazily created
 * singletons, a main database and an offline one, both built from the same schema by onCreate.
 * Every query goes through doReadOperations, which hands the first row of a non-empty cursor to a
 * ReadOperations callback and closes the cursor afterwards. Every change goes through
 * doModifyOperations, which wraps a ModifyOperations callback in a transaction that commits only
 * when the callback returns non-null without throwing. Most writes are queued on one shared
 * single-thread executor and run in submission order, while reads, addReport and compressDb run on
 * the caller's thread. Failures in these paths go to handleSQLiteException, which either drops and
 * recreates every table or reports the error with disk details.
 */
package ru.valvonex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.valvonex.constants.AppConfiguration;
import ru.valvonex.logging.L;
import ru.valvonex.logging.applog.ExceptionManager;
import ru.valvonex.logging.applog.ILogDatabase;
import ru.valvonex.mapping.Jsoner;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.AppLog;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.IOfflineFilesDatabase;
import ru.valvonex.models.IviAppLog;
import ru.valvonex.models.IviWatchHistory;
import ru.valvonex.models.NotificationData;
import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.PreviousData;
import ru.valvonex.models.WatchHistory;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.content.Country;
import ru.valvonex.models.content.UserlistContent;
import ru.valvonex.models.report.BaseReport;
import ru.valvonex.models.report.DatabaseReport;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.NamedThreadFactory;
import ru.valvonex.tools.persisttask.PersistTask;
import ru.valvonex.tools.persisttask.PersistTaskStorage;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.DiskUtils;
import ru.valvonex.utils.GZIPUtils;
import ru.valvonex.utils.StringUtils;

/**
 * Implements several storage interfaces at once, so either singleton can be passed wherever the
 * ad, log, task or offline-file storage interfaces are expected.
 */
public class Database extends SQLiteOpenHelper implements IDatabase, IAdvDatabase, ILogDatabase,
		PersistTaskStorage, IOfflineFilesDatabase {
	/**
	 * The L suffix keeps the product in long arithmetic: 30*24*60*60 is 2,592,000, and times 1000
	 * gives 2,592,000,000 ms, which is more than the int maximum of 2,147,483,647.
	 */
	public static final long MONTH = 30 * 24 * 60 * 60 * 1000L;

	/**
	 * Divisor that turns the database file length in bytes into KB for the error report.
	 */
	private static final int KILO_BYTES = 1024;
	/**
	 * Any difference from the version stored on the device, higher or lower, leads to onUpgrade or
	 * onDowngrade, which drop and recreate every table, so changing this erases all stored data.
	 */
	private static final int DATABASE_VERSION = 77;
	/**
	 * Same rule for the offline database: changing this number wipes all of its tables.
	 */
	private static final int OFFLINE_DATABASE_VERSION = 5;

	private static final String TAG = "DB";
	private static final String DATABASE_NAME = "ivi_db";
	private static final String OFFLINE_DATABASE_NAME = "ivi_offline_db";
	private static final String DB_ERROR_STRING_AVAILABLE_SPACE = "Available space: ";
	private static final String DB_ERROR_STRING_KB_DB_PATH = " KB; DB path: ";
	private static final String DB_ERROR_STRING_IS_DB_EXIST = "; is DB exist: ";
	private static final String DB_ERROR_STRING_DB_SIZE = "; DB size: ";
	private static final String DB_ERROR_STRING_KB = " KB";

	/**
	 * One worker thread shared by both instances, so queued writes never overlap and run in the
	 * order they were queued; a read on the caller's thread issued right after a queued write may
	 * run before that write.
	 */
	private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor(new NamedThreadFactory("db executor"));

	/**
	 * Double-checked lazy singleton: volatile makes the fully constructed helper visible to other
	 * threads once assigned, and the lock ensures only one is created.
	 */
	private static volatile Database sInstance;
	private static final Object sInstanceLock = new Object();
	private static volatile Database sOfflineInstance;
	private static final Object sOfflineInstanceLock = new Object();

	/**
	 * Used only to locate the database file when building the error report.
	 */
	private final Context mContext;

	/**
	 * Kept in memory only through the accessors below; nothing here saves it to the database.
	 */
	private String mCountryName;

	private int mActualAppVersion;

	/**
	 * Creates the main helper on first call with the application context from EventBus.getInst();
	 * SQLiteOpenHelper does not open the file until a readable or writable database is first
	 * requested.
	 */
	public static Database getInstance() {
		if (null == sInstance) {
			synchronized (sInstanceLock) {
				if (null == sInstance) {
					sInstance = new Database(EventBus.getInst().getApplicationContext(), DATABASE_NAME, DATABASE_VERSION);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Same lazy pattern with its own lock, name and version; because onCreate is shared, the
	 * offline file also receives every table of the main schema.
	 */
	public static Database getOfflineInstance() {
		if (sOfflineInstance == null) {
			synchronized (sOfflineInstanceLock) {
				if (sOfflineInstance == null) {
					sOfflineInstance = new Database(EventBus.getInst().getApplicationContext(),
							OFFLINE_DATABASE_NAME, OFFLINE_DATABASE_VERSION);
				}
			}
		}
		return sOfflineInstance;
	}

	/**
	 * Private so instances come only from the two singleton getters; the null factory means the
	 * default cursor factory is used.
	 */
	private Database(Context context, String name, int version) {
		super(context, name, null, version);
		mContext = context;
	}

	public void setActualAppVersion(final int actualVersion) {
		mActualAppVersion = actualVersion;
	}

	public void setCountryName(final String name) {
		mCountryName = name;
	}

	public String getCountryName() {
		return mCountryName;
	}

	/**
	 * Returns the callback's result only when the query yields at least one row: a null database,
	 * a null or empty cursor, or any exception makes it return null, so callers swap in their own
	 * empty value. read gets the cursor already moved to the first row, which is why every
	 * implementation loops with do-while instead of while.
	 */
	@Nullable
	private <T> T doReadOperations(ReadOperations<T> readOperations) {
		Cursor cursor = null;
		try {
			final SQLiteDatabase db = getReadableDatabase();
			if (db == null) return null;
			cursor = readOperations.query(db);
			if (cursor != null && cursor.getCount() > 0){
				if (cursor.moveToFirst()){
					return readOperations.read(cursor);
				}
			}
		} catch (Exception e) {
			// Exceptions from query or read stop here, so callers only ever see a failure as a
			// null result.
			handleSQLiteException(e);
		} finally {
			// The cursor is closed even after read returns or throws, so read implementations must
			// copy what they need and never keep the cursor.
			if (cursor != null){
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Runs modify inside one transaction and returns its result, or null when the database could
	 * not be opened or anything threw. A null result or an exception leaves the transaction
	 * unmarked, so endTransaction rolls back every statement modify made.
	 */
	@Nullable
	private <T> T doModifyOperations(ModifyOperations<T> readOperations) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			if (db != null) {
				db.beginTransaction();
				final T result = readOperations.modify(db);
				// Commit test is non-null only: a boxed -1 from a rejected insert is still
				// non-null and still commits.
				if (result != null) {
					db.setTransactionSuccessful();
				}
				return result;
			}
		} catch (Exception e) {
			handleSQLiteException(e);
		} finally {
			if (db != null) {
				try {
					// endTransaction must follow beginTransaction on every path, including after
					// an early return; its own failure is reported separately so it does not
					// replace the value already returned.
					db.endTransaction();
				} catch (Exception e) {
					handleSQLiteException(e);
				}
			}
		}
		return null;
	}

	/**
	 * Queued in the background; after each insert the trigger created in onCreate trims the table
	 * to the newest 300 rows by request_date.
	 */
	public void insertAppLog(final AppLog appLog) {
		DB_EXECUTOR.execute(() -> {
            final Long id = doModifyOperations(new ModifyOperations<Long>() {
                @Nullable
                @Override
                public Long modify(@NonNull SQLiteDatabase db) throws Exception {
                    return db.insert("table_app_log", null, appLog.getContentValues());
                }
            });
        });
	}

	/**
	 * Runs in the background and ignores a null ad, id 0 or a null type. It first checks that an
	 * avd row with this id and type exists, then writes the time through
	 * Adv.getContentValues(time); the update filters on id alone, so every row holding that id is
	 * changed.
	 */
	@Override
	public void saveLastAdvBlockTime(final Adv adv, final long time) {
		DB_EXECUTOR.execute(() -> {
            if (adv != null && adv.id != 0 && adv.type != null) {
                Integer id = doReadOperations(new ReadOperations<Integer>() {
                    @Override
                    public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                        return db.rawQuery("SELECT * FROM avd WHERE id = ? AND type = ?",
                                new String[]{String.valueOf(adv.id), adv.type});
                    }

                    @Nullable
                    @Override
                    public Integer read(@NonNull final Cursor cursor) throws Exception {
                        // getColumnIndex gives -1 for a missing column; read then returns null and
                        // the update step is skipped.
                        final int columnId = cursor.getColumnIndex("id");
                        if (columnId >= 0){
                            return cursor.getInt(columnId);
                        }
                        return null;
                    }
                });
                if (id != null) {
                    doModifyOperations(new SimpleModifyOperations() {
                        @Override
                        public void doModifyOperations(@NonNull final SQLiteDatabase db) throws Exception {
                            // The width 2 in the format pads to two characters, and "id" already
                            // has two, so the clause becomes "id =?".
                            db.update("avd",
                                    Adv.getContentValues(time),
                                    String.format("%1$2s =?", "id"),
                                    new String[]{String.valueOf(id)});
                        }
                    });
                }
            }
        });
	}

	/**
	 * Every log row, newest _id first; null when the table is empty or the query fails.
	 */
	@Override
	public AppLog[] getAppLog() {
		return doReadOperations(new ReadOperations<AppLog[]>() {
			@Override
			public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
				return db.query("table_app_log", null, null, null, null, null, "_id" + ORDER_BY_DESC);
			}

			@Override
			public AppLog[] read(@NonNull final Cursor cursor) throws Exception {
				final List<IviAppLog> array = new ArrayList<IviAppLog>(cursor.getCount());
				do {
					array.add(new IviAppLog(cursor));
				} while (cursor.moveToNext());
				return array.toArray(new AppLog[array.size()]);
			}
		});
	}

	/**
	 * Only rows strictly later than logDate in epoch milliseconds, e.g. a date of 1000 ms keeps
	 * request_date 1001 and up; newest _id first and null when none match.
	 */
	@Override
	public AppLog[] getAppLogFromDate(final Date logDate) {
		return doReadOperations(new ReadOperations<AppLog[]>() {
			@Override
			public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
				return db.query("table_app_log", null,
						"request_date> ?",
						new String[]{ String.valueOf(logDate.getTime()) }, null, null,
						"_id" + ORDER_BY_DESC);
			}

			@Override
			public AppLog[] read(@NonNull final Cursor cursor) throws Exception {
				final List<IviAppLog> array = new ArrayList<IviAppLog>(cursor.getCount());
				do {
					array.add(new IviAppLog(cursor));
				} while (cursor.moveToNext());
				return array.toArray(new AppLog[array.size()]);
			}
		});
	}

	/**
	 * One row per history item: url holds the MD5 key, data the serialized UserlistContent and
	 * time the save time in ms.
	 */
	private static final String SQL_CREATE_LOCAL_HISTORY =
            "CREATE TABLE local_history (url TEXT,data BLOB,time INTEGER);";

	/**
	 * The leading space is needed because it is appended straight to a column name, giving e.g.
	 * "_id DESC".
	 */
	private final static String ORDER_BY_DESC = " DESC";
	private final static String TABLE_LOCAL_HISTORY = "local_history";
	private final static String COLUMN_LOCAL_HISTORY_URL = "url";
	private final static String COLUMN_LOCAL_HISTORY_DATA = "data";
	private final static String COLUMN_LOCAL_HISTORY_TIME = "time";

	/**
	 * Null items are ignored. Keeps at most one row per key: delete and insert share one
	 * transaction, so saving an item again replaces its row and refreshes its time, moving it to
	 * the top of getLocalHistory.
	 */
	public void saveLocalHistory(final UserlistContent item) {
		if (item != null) {
			DB_EXECUTOR.execute(() -> {
                Boolean result = doModifyOperations(new SimpleModifyOperations() {
                    @Override
                    public void doModifyOperations(@NonNull SQLiteDatabase db) throws Exception {
                        // The key is the MD5 of the negated compilation flag followed by the id,
                        // e.g. id 42 not from a compilation hashes "true42", so the same id with
                        // the other flag gets a separate row.
                        final String id = hashKey(!item.isVideoFromCompilation() + String.valueOf(item.id));
                        db.delete(TABLE_LOCAL_HISTORY, COLUMN_LOCAL_HISTORY_URL + "='" + id + "'", null);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(COLUMN_LOCAL_HISTORY_URL, id);
                        final byte[] data = Serializer.toBytes(item, UserlistContent.class);
                        contentValues.put(COLUMN_LOCAL_HISTORY_DATA, data);
                        contentValues.put(COLUMN_LOCAL_HISTORY_TIME, System.currentTimeMillis());
                        db.insert(TABLE_LOCAL_HISTORY, null, contentValues);
                    }
                });
            });
		}
	}

	/**
	 * Runs on the caller's thread and returns items newest first, never null: an empty table or a
	 * failure gives an empty array.
	 */
	public UserlistContent[] getLocalHistory() {
		final long time = System.currentTimeMillis();
		final UserlistContent[] items = doReadOperations(new ReadOperations<UserlistContent[]>() {
			@Override
			public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
				return db.query(TABLE_LOCAL_HISTORY, null, null, null, null, null, COLUMN_LOCAL_HISTORY_TIME + ORDER_BY_DESC);
			}

			@Nullable
			@Override
			public UserlistContent[] read(@NonNull final Cursor cursor) throws Exception {
				final Collection<UserlistContent> array = new ArrayList<>();
				do {
                    final byte[] buffer = cursor.getBlob(cursor.getColumnIndex(COLUMN_LOCAL_HISTORY_DATA));
					// Empty blobs and rows that throw VersionChangedException are skipped, so the
					// result can be shorter than the row count; any other exception from
					// Serializer.read aborts the whole read and yields the empty array.
					if (buffer != null && buffer.length > 0) {
						try {
                            final UserlistContent item = Serializer.read(buffer, UserlistContent.class);
                            array.add(item);
                        } catch (Serializer.VersionChangedException e) {
                            e.printStackTrace();
                        }
					}
				} while (cursor.moveToNext());
				return array.toArray(new UserlistContent[array.size()]);
			}

		});
		// Logs the elapsed milliseconds of the whole read, including deserialization.
		L.ee("getLocalHistoryTime:" + (System.currentTimeMillis() - time));
		return items != null ? items : new UserlistContent[0];
	}

	/**
	 * Every country row in table order; an empty array, never null, when there are none or the
	 * read fails.
	 */
	public Country[] getCountries() {
		final Country[] countries = doReadOperations(new ReadOperations<Country[]>() {
			@Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.query("country", null, null, null, null, null, null);
            }

			@Nullable
			@Override
			public Country[] read(@NonNull final Cursor cursor) throws Exception {
				final Collection<Country> countries = new ArrayList<Country>(cursor.getCount());
				do {
					countries.add(new Country(cursor));
				} while (cursor.moveToNext());
				return countries.toArray(new Country[countries.size()]);
			}
		});
		return countries != null ? countries : new Country[0];
	}

	/**
	 * Only ads with a non-zero id are stored, stamped with the current time as linux_time, which
	 * getPrevious counts by; result must be non-null because its id is read before any check.
	 */
	@Override
	public void addAdv(final Adv result, final String watched_id, final String site) {
		if (result.id != 0) {
			L.d("AdvBlockType id:", result.id, ", type:", result.type);
			DB_EXECUTOR.execute(() -> {
                final Boolean insert = doModifyOperations(new SimpleModifyOperations() {
                    @Override
                    public void doModifyOperations(@NonNull SQLiteDatabase db) throws Exception {
                        db.insert("avd", null, result.getContentValues(watched_id, System.currentTimeMillis(), site, result.type));
                    }
                });
            });
		}
	}

	/**
	 * Latest block time across all ads; MAX is an aggregate, so the query returns one row even on
	 * an empty table and read still runs. 0 is returned when the read fails.
	 */
	@Override
	public long lastAdv() {
		final Long result = doReadOperations(new ReadOperations<Long>() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.query("avd", new String[]{"max(last_adv_block_linux_time)"}, null, null, null, null, null);
            }

            @Nullable
            @Override
            public Long read(@NonNull final Cursor cursor) throws Exception {
                return cursor.getLong(0);
            }

        });
		return result != null ? result : 0;
	}

	/**
	 * Same maximum limited to one type; String.valueOf turns a null type into the text "null",
	 * which only matches rows stored with that text.
	 */
	@Override
	public long lastAdv(final String type) {
		final Long result = doReadOperations(new ReadOperations<Long>() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.rawQuery("SELECT MAX(last_adv_block_linux_time) FROM avd WHERE type = ?",
                        new String[]{String.valueOf(type)});
            }

            @Nullable
            @Override
            public Long read(@NonNull final Cursor cursor) throws Exception {
                return cursor.getLong(0);
            }

        });
		return result != null ? result : 0;
	}

	/**
	 * Counts ads per value of column over nine windows that all end now. The windows are
	 * cumulative, not separate: month2 covers everything after now minus 60 days, so it also
	 * contains the rows counted for month.
	 */
	@Override
	public PreviousData getPrevious(final String column) {
		final long time = System.currentTimeMillis();
		final PreviousData item = new PreviousData();
		//last hour
		item.hour = getMap(time - 3600000L, column);
		//last day
		item.day = getMap(time - 86400000L, column);
		//last week
		item.week = getMap(time - 604800000L, column);
		//last month
		item.month = getMap(time - MONTH, column);
		//last second month
		item.month2 = getMap(time - 2 * MONTH, column);
		//last third month
		item.month3 = getMap(time - 3 * MONTH, column);
		//last fourth month
		item.month4 = getMap(time - 4 * MONTH, column);
		//last fifth month
		item.month5 = getMap(time - 5 * MONTH, column);
		//last sixth month
		item.month6 = getMap(time - 6 * MONTH, column);
		return item;
	}

	/**
	 * Groups avd rows with linux_time after time by column and maps each value to its count(id),
	 * e.g. column campaign_id with two rows for campaign 7 in range gives {"7": 2}. The map stays
	 * empty when nothing matches or the query fails. column is written into the SQL as is, so it
	 * must be an existing column name.
	 */
	private Map<String, Integer> getMap(final long time, final String column) {
		final Map<String, Integer> map = new HashMap<String, Integer>();
		doReadOperations(new SimpleReadOperations() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.query("avd", new String[] { "count(id)", column }, "linux_time>" + time, null, column, null, null);
            }

            @Override
            public void doReadOperations(@NonNull final Cursor cursor) throws Exception {
                final int index = cursor.getColumnIndex(column);
                final int count = cursor.getColumnIndex("count(id)");
                if (index >= 0 && count >= 0){
                    do {
                        final String name = cursor.getString(index);
                        // count(id) skips rows whose id is NULL, so a value's count can be below
                        // its row count.
                        final Integer countOfIds = cursor.getInt(count);
                        map.put(name, countOfIds);
                    } while (cursor.moveToNext());
                }
            }

        });
		return map;
	}

	/**
	 * Distinct values of column for ads shown with this watched_id, each read as a long and turned
	 * into text. The HashSet drops duplicates but also loses the ascending time order; an empty
	 * array when nothing matches or the column is missing.
	 */
	@Override
	public String[] getIds(final String id, final String column) {
		final String[] adv = doReadOperations(new ReadOperations<String[]>() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.query("avd", new String[]{column}, "watched_id=?", new String[]{String.valueOf(id)}, null, null, "linux_time ASC");
            }

            @Nullable
            @Override
            public String[] read(@NonNull final Cursor cursor) throws Exception {
                final int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    final Collection<String> array = new HashSet<String>();
                    do {
                        final String adId = String.valueOf(cursor.getLong(index));
                        array.add(adId);
                    } while (cursor.moveToNext());
                    return array.toArray(new String[array.size()]);
                }
                return null;
            }
        });
		return adv != null ? adv : new String[0];
	}

	/**
	 * Replaces the whole table in one transaction: if any insert throws, including when the array
	 * itself is null, the delete is rolled back and the old list stays.
	 */
	public void saveCountries(final Country[] countries) {
		DB_EXECUTOR.execute(() -> {
            final Boolean insert = doModifyOperations(new SimpleModifyOperations() {
                @Override
                public void doModifyOperations(@NonNull SQLiteDatabase db) throws Exception {
                    db.delete("country", null, null);
                    for (final Country countryItem : countries) {
                        db.insert("country", null, countryItem.getContentValues());
                    }
                }
            });
        });
	}

	/**
	 * Returns a Country built from the single _id column selected, or null when no row has this
	 * id.
	 */
	public Country getCountryById(final long id) {
		return doReadOperations(new ReadOperations<Country>() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.query("country", new String[]{"_id"}, "_id='" + id + "'", null, null, null, null);
            }

            @Nullable
            @Override
            public Country read(@NonNull final Cursor cursor) throws Exception {
                return new Country(cursor);
            }
        });
	}

	/**
	 * Counts rows by fetching the whole table and reading the cursor size; an empty table makes
	 * doReadOperations return null, which becomes 0. table is joined into the query, so it must
	 * name an existing table.
	 */
	public int getCountTable(final String table) {
		final Integer count = doReadOperations(new ReadOperations<Integer>() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.query(table, null, null, null, null, null, null);
            }

            @Nullable
            @Override
            public Integer read(@NonNull final Cursor cursor) throws Exception {
                return cursor.getCount();
            }

        });
		return count != null ? count : 0;
	}

	/**
	 * timestamp is UNIQUE in notification_data, so a second notification with the same timestamp
	 * is not stored; SQLiteDatabase.insert signals that by returning -1, and the transaction still
	 * commits.
	 */
	public void addNotification(@NonNull final NotificationData data) {
		DB_EXECUTOR.execute(() -> {
            final Boolean insert = doModifyOperations(new SimpleModifyOperations() {
                @Override
                public void doModifyOperations(@NonNull SQLiteDatabase db) throws Exception {
                    db.insert("notification_data", null, data.getContentValues());
                }
            });
        });
	}

	/**
	 * Deletes by timestamp, the table's unique column, so only data.mTimestamp has to match.
	 */
	public void removeNotification(@NonNull final NotificationData data) {
		DB_EXECUTOR.execute(() -> {
            final Boolean insert = doModifyOperations(new SimpleModifyOperations() {
                @Override
                public void doModifyOperations(@NonNull SQLiteDatabase db) throws Exception {
                    db.delete("notification_data",
                            "timestamp = ? ",
                            new String[]{
                                    String.valueOf(data.mTimestamp)
                            }
                    );
                }
            });
        });
	}

	/**
	 * Oldest timestamp first. Unlike most getters here it has no fallback and returns null when
	 * there are no notifications or the read fails.
	 */
	public NotificationData[] getNotifications() {
		return doReadOperations(new ReadOperations<NotificationData[]>() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.rawQuery(
                        "SELECT * FROM notification_data ORDER BY timestamp",
                        null);
            }
            @Nullable
            @Override
            public NotificationData[] read(@NonNull final Cursor cursor) throws Exception {
                final Collection<NotificationData> elements = new ArrayList<NotificationData>(cursor.getCount());
                do {
                    elements.add(new NotificationData(cursor));
                } while (cursor.moveToNext());
                return elements.toArray(new NotificationData[elements.size()]);
            }
        });
	}

	/**
	 * Runs synchronously on the caller's thread so the new row id can be returned; -1 when the
	 * transaction failed, and insert's own -1 is passed through when the row is rejected.
	 */
	public long addReport(final BaseReport report) {
		final Long id = doModifyOperations(new ModifyOperations<Long>() {
            @Nullable
            @Override
            public Long modify(@NonNull SQLiteDatabase db) throws Exception {
                return db.insert("report", null, DatabaseReport.getContentValues(report));
            }
        });
		return id != null ? id : -1;
	}

	/**
	 * Every stored report in table order; an empty array, never null.
	 */
	public DatabaseReport[] getReports() {
		final DatabaseReport[] reports = doReadOperations(new ReadOperations<DatabaseReport[]>() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.rawQuery(
                        "SELECT * FROM report",
                        null);
            }

            @Nullable
            @Override
            public DatabaseReport[] read(@NonNull final Cursor cursor) throws Exception {
                final Collection<DatabaseReport> array = new ArrayList<DatabaseReport>(cursor.getCount());
                do {
                    array.add(new DatabaseReport(cursor));
                } while (cursor.moveToNext());
                return array.toArray(new DatabaseReport[array.size()]);
            }

        });
		return reports != null ? reports : new DatabaseReport[0];
	}

	/**
	 * Queued deletion by report.id; a report never saved matches no row and nothing changes.
	 */
	public void deleteReport(final DatabaseReport report) {
		DB_EXECUTOR.execute(() -> {
            final Boolean delete = doModifyOperations(new SimpleModifyOperations() {
                @Override
                public void doModifyOperations(@NonNull SQLiteDatabase db) throws Exception {
                    db.delete("report",
                            "id = ? ",
                            new String[]{String.valueOf(report.id)}
                    );
                }
            });
        });

	}

	/**
	 * Selects every column, but read uses only data.
	 */
	private static final String TASKS_SELECT = "SELECT * FROM tasks";
	/**
	 * Rebuilds saved tasks from gzip-compressed JSON. Rows with a null blob or JSON that is not a
	 * PersistTask are skipped, but an exception on any row aborts the whole read; that, like an
	 * empty table, yields null rather than an empty collection.
	 */
	@Override
	public Collection<PersistTask> loadPersistTasks() {
		return doReadOperations(new ReadOperations<Collection<PersistTask>>() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.rawQuery(TASKS_SELECT, null);
            }

            @Override
            public Collection<PersistTask> read(@NonNull final Cursor cursor) throws Exception {
                Collection<PersistTask> tasks = new ArrayList<PersistTask>(cursor.getCount());
                do {
                    final int columnTaskData = cursor.getColumnIndex(COLUMN_TASKS_DATA);
                    if (columnTaskData >= 0) {
                        final byte[] taskData = cursor.getBlob(columnTaskData);
                        if (taskData != null) {
                            // Must mirror savePersistTask: gunzip, then bytes to text in the
                            // platform default charset, then JSON.
                            final Object o = Jsoner.read(new String(GZIPUtils.decompressBytes(taskData)));
                            if (o instanceof PersistTask){
                                tasks.add((PersistTask) o);
                            }
                        }
                    }
                } while (cursor.moveToNext());
                return tasks;
            }

        });
	}

	/**
	 * Insert-or-update by task key: on an existing UNIQUE key the insert is ignored and returns
	 * -1, and the same values are then written by update. That -1 is still non-null, so the update
	 * path commits too.
	 */
	@Override
	public void savePersistTask(final PersistTask task) {
		DB_EXECUTOR.execute(() -> {
            final Long id = doModifyOperations(new ModifyOperations<Long>() {
                @Nullable
                @Override
                public Long modify(@NonNull final SQLiteDatabase db) throws Exception {
                    final ContentValues cv = new ContentValues();
                    final String key = task.getKey();
                    cv.put(COLUMN_TASKS_KEY, key);
                    cv.put(COLUMN_TASKS_DATA, (GZIPUtils.compressBytes(Jsoner.toString(task).getBytes())));
                    final long id = db.insertWithOnConflict(TABLE_TASKS, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
                    if (id == -1) { //already have same key, update
                        L.e("Task updated, key=", key);
                        db.update(TABLE_TASKS, cv,
                                COLUMN_TASKS_KEY + "=?", new String[]{key});
                    }
                    return id;
                }
            });
        });
	}

	/**
	 * Deletes by key; when no row matched, the miss is only logged and the transaction still
	 * commits.
	 */
	@Override
	public void deletePersistTask(final PersistTask task) {
		DB_EXECUTOR.execute(() -> {
            final Boolean delete = doModifyOperations(new SimpleModifyOperations() {
                @Override
                public void doModifyOperations(@NonNull final SQLiteDatabase db) throws Exception {
                    final int affected = db.delete(
                            TABLE_TASKS,
                            COLUMN_TASKS_KEY + "=?",
                            new String[]{task.getKey()}
                    );
                    if (affected <= 0) {
                        L.e("failed to remove task from database");
                    }
                }
            });
        });
	}

	/**
	 * Every watch history row in table order.
	 */
	@Override
	public IviWatchHistory[] getWatchHistories() {
		return getWatchHistories(null, null, null);
	}

	/**
	 * Rows for one compilation, latest watch_date first; the width-2 format leaves the longer name
	 * unchanged, giving "compilation_id = ?".
	 */
	public IviWatchHistory[] getCompilationWatchHistories(final int compId) {
		return getWatchHistories(String.format("%1$2s = ?", "compilation_id"), new String[]{String.valueOf(compId)}, "watch_date" + ORDER_BY_DESC);
	}

	/**
	 * Counts matching rows by selecting only _ID and reading the cursor size; null arguments count
	 * the whole table, and no match or a failure gives 0.
	 */
	public int getWatchHistoryCount(final String whereClause, final String[] whereArgs) {
		final Integer count = doReadOperations(new ReadOperations<Integer>() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.query("watch_history", new String[]{"_ID"}, whereClause, whereArgs, null, null, null);
            }

            @Nullable
            @Override
            public Integer read(@NonNull final Cursor cursor) throws Exception {
                return cursor.getCount();
            }
        });
		return count != null ? count : 0;
	}

	/**
	 * Shared query: whereArgs fill the ? marks of whereClause in order, and the result is an empty
	 * array rather than null.
	 */
	private IviWatchHistory[] getWatchHistories(final String whereClause, final String[] whereArgs, final String orderBy) {
		final IviWatchHistory[] items = doReadOperations(new ReadOperations<IviWatchHistory[]>() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.query("watch_history", null, whereClause, whereArgs, null, null, orderBy);
            }

            @Nullable
            @Override
            public IviWatchHistory[] read(@NonNull final Cursor cursor) throws Exception {
                final Collection<IviWatchHistory> array = new ArrayList<>(cursor.getCount());
                do {
                    array.add(new IviWatchHistory(cursor));
                } while (cursor.moveToNext());
                return array.toArray(new IviWatchHistory[array.size()]);
            }
        });
		return items != null ? items : new IviWatchHistory[0];
	}

	/**
	 * Inserts every entry in one transaction, so an exception stores none of them. watch_history
	 * has no key or unique constraint, so saving the same entry twice stores two rows.
	 */
	@Override
	public void addWatchHistories(final WatchHistory[] vssSaveWatchList) {
		DB_EXECUTOR.execute(() -> {
            final Boolean insert = doModifyOperations(new SimpleModifyOperations() {
                @Override
                public void doModifyOperations(@NonNull SQLiteDatabase db) throws Exception {
                    for (final WatchHistory watchHistory : vssSaveWatchList) {
                        db.insert("watch_history", null, watchHistory.getContentValues());
                    }
                }
            });
        });
	}
	/**
	 * Overwrites every row whose _ID equals watchHistory.id; when none match, the zero count is
	 * only logged and nothing is inserted.
	 */
	@Override
	public void updateWatchHistory(final WatchHistory watchHistory) {
		DB_EXECUTOR.execute(() -> {
            final Boolean update = doModifyOperations(new SimpleModifyOperations() {
                @Override
                public void doModifyOperations(@NonNull SQLiteDatabase db) throws Exception {
                    final int updated = db.update("watch_history", watchHistory.getContentValues(),
                            "_ID=?", new String[]{String.valueOf(watchHistory.id)});
                    L.d("updated rows: ", updated);
                }
            });
        });
	}

	/**
	 * Queued removal of every watch history row; the table itself is kept.
	 */
	public void clearWatchHistory(){
		DB_EXECUTOR.execute(() -> {
            final Boolean delete = doModifyOperations(new SimpleModifyOperations() {
                @Override
                public void doModifyOperations(@NonNull SQLiteDatabase db) throws Exception {
                    db.execSQL("DELETE FROM watch_history");
                    L.d("clear table");
                }
            });
        });
	}

	/**
	 * The id is formatted into the SQL text rather than bound; width 2 pads a one-digit id with a
	 * space, e.g. 5 gives "_ID =  5", which SQL reads the same. Returns the first matching row, or
	 * null when none exists.
	 */
	@Override
	public IviWatchHistory getWatchHistory(final int id) {
		return doReadOperations(new ReadOperations<IviWatchHistory>() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
                return db.rawQuery(
                        String.format("SELECT * FROM %1$2s WHERE %2$2s = %3$2s",
                                "watch_history", "_ID", id), null
                );
            }

            @Nullable
            @Override
            public IviWatchHistory read(@NonNull final Cursor cursor) throws Exception {
                L.d("get watchHistory by id: ", id);
                return new IviWatchHistory(cursor);
            }
        });
	}


	/**
	 * Creates the full schema in one pass; recreateTables reuses it, so a new table must be
	 * created here and dropped there as well.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		L.d();
		db.execSQL("CREATE TABLE country (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT);");
		// avd has no primary key; id holds Adv.id rather than a row key, so it can repeat across
		// rows.
		db.execSQL("CREATE TABLE avd (id INTEGER,campaign_id INTEGER,order_id INTEGER,watched_id TEXT,site TEXT,linux_time TIME,last_adv_block_linux_time TIME,type TEXT);");

		db.execSQL(SQL_CREATE_TASKS);
		db.execSQL(SQL_CREATE_LOCAL_HISTORY);
		db.execSQL(SQL_CREATE_VK_AVATARS);
		// UNIQUE on timestamp is what lets removeNotification identify a row by its timestamp
		// alone.
		db.execSQL("CREATE TABLE notification_data (id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp INTEGER UNIQUE, content_id INTEGER, type INTEGER, attempt INTEGER, delivery_id TEXT, g_campaign TEXT );");
		db.execSQL("CREATE TABLE report (id INTEGER PRIMARY KEY AUTOINCREMENT,app_version INTEGER,name TEXT,email TEXT,subject TEXT,body TEXT,uid TEXT);");
		db.execSQL("CREATE TABLE Payment (product_id TEXT, inapp_signed_data TEXT, inapp_signature TEXT, date_time INTEGER, delivery INTEGER );");
		db.execSQL("CREATE TABLE watch_history (_ID INTEGER, compilation_id INTEGER, season INTEGER, episode INTEGER, watch_time INTEGER, duration INTEGER,watch_date INTEGER, watch_duration INTEGER);");
		db.execSQL("CREATE TABLE table_app_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, request_date INTEGER, request_type TEXT, http_method TEXT, request_url TEXT, request_params TEXT, response_code INTEGER, response_message TEXT, response_date INTEGER);");
		// After an insert that leaves more than 300 rows, keeps only the 300 with the latest
		// request_date; e.g. the 301st insert removes the row with the oldest date, which is the
		// new row itself if its date is the oldest.
		db.execSQL("CREATE TRIGGER trigger_limit AFTER INSERT ON table_app_log WHEN (SELECT COUNT(*) FROM table_app_log)>300 BEGIN DELETE FROM table_app_log WHERE _id NOT IN (SELECT _id FROM table_app_log ORDER BY request_date DESC LIMIT 300); END;");
		db.execSQL(SQL_CREATE_OFFLINE_FILES);
	}


	/**
	 * No migrations: every version change drops all tables and recreates them, erasing stored
	 * data.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldv, final int newv) {
		L.d("New version: ", newv, " VERSION: ", DATABASE_VERSION, " Old version: ", oldv);
		recreateTables(db);
	}

	/**
	 * Drops every table created in onCreate, plus the trigger, then rebuilds the schema; also used
	 * by handleSQLiteException as its recovery step.
	 */
	private void recreateTables(final SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS country");
		db.execSQL("DROP TABLE IF EXISTS avd");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASKS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCAL_HISTORY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VK_AVATARS);
		db.execSQL("DROP TABLE IF EXISTS notification_data");
		db.execSQL("DROP TABLE IF EXISTS report");
		db.execSQL("DROP TABLE IF EXISTS Payment");
		db.execSQL("DROP TABLE IF EXISTS watch_history");
		db.execSQL("DROP TABLE IF EXISTS table_app_log");
		db.execSQL("DROP TRIGGER IF EXISTS trigger_limit");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFLINE_FILES);
		onCreate(db);
	}

	/**
	 * Handled like an upgrade; SQLiteOpenHelper's default downgrade would otherwise throw on a
	 * lower version.
	 */
	@Override
	public void onDowngrade(final SQLiteDatabase db, final int oldv, final int newv) {
		onUpgrade(db, oldv, newv);
	}

	/**
	 * Runs VACUUM on the caller's thread outside any transaction, because SQLite does not allow
	 * VACUUM inside one.
	 */
	public void compressDb(){
		try {
			final SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				db.execSQL("VACUUM");
			}
		} catch (Exception e) {
			handleSQLiteException(e);
		}
	}

	/**
	 * Either recovers or reports. Low space, below 5000 in the unit the report labels KB, or a "no
	 * such table" message drops and recreates all tables, losing their data; a failed space lookup
	 * leaves -1, which fails the 0 <= test and never counts as low. If recovery throws, view
	 * message 2150 is sent. Other errors are logged and reported wrapped with free space, database
	 * path, whether the file exists and its size in KB.
	 */
	private void handleSQLiteException(Throwable e) {
		long dbAvailableSpace = -1;
		try {
			dbAvailableSpace = DiskUtils.getDbAvailableSpace(EventBus.getInst().getApplicationContext());
		} catch (Exception ex) {
			L.e(TAG, ex);
		}
		final String message = e.getMessage();
		if ((0 <= dbAvailableSpace && dbAvailableSpace < 5000) || (message != null && message.contains("no such table"))) { // no space left / db error
			try {
				recreateTables(getWritableDatabase());
			} catch (Exception ex) {
				L.e(ex);
				EventBus.getInst().sendViewMessage(2150);
			}
		} else {
			L.e(TAG, e);
			final File dbFile = mContext.getDatabasePath(DATABASE_NAME);
			final Exception extendedException = new Exception(
					DB_ERROR_STRING_AVAILABLE_SPACE + dbAvailableSpace + DB_ERROR_STRING_KB_DB_PATH +
					dbFile.getAbsolutePath() + DB_ERROR_STRING_IS_DB_EXIST + dbFile.exists() +
					DB_ERROR_STRING_DB_SIZE + (dbFile.length() / KILO_BYTES) + DB_ERROR_STRING_KB,
					e);

			ExceptionManager.getInstance().handleException(extendedException,
					AppConfiguration.getBaseAppVersion(),
					AppConfiguration.getActualOrBaseSubsite(),
					"SQLiteException"
			);
		}
	}

	/**
	 * MD5 of the key through StringUtils; saveLocalHistory uses it to build row keys.
	 */
	static String hashKey(final String key) {
		return StringUtils.getMd5Hash(key);
	}

	/**
	 * Adapter for writes that produce no value: modify always returns TRANSACTION_SUCCESSFUL, so
	 * the transaction commits whenever doModifyOperations returns without throwing.
	 */
	private static abstract class SimpleModifyOperations implements ModifyOperations<Boolean> {
        @Nullable
        @Override
        public Boolean modify(@NonNull SQLiteDatabase db) throws Exception {
            doModifyOperations(db);
            return TRANSACTION_SUCCESSFUL;
        }

        public abstract void doModifyOperations(
                @NonNull SQLiteDatabase db) throws Exception;
    }

	/**
	 * Non-null markers; being non-null is the only thing doModifyOperations and doReadOperations
	 * check.
	 */
	private static final Boolean TRANSACTION_SUCCESSFUL = true;
	private static final Boolean READ_SUCCESSFUL = true;

	/**
	 * query opens the cursor; read is called only when there are rows, on the first one, and must
	 * advance through the rest itself. A null from read reaches callers as if nothing were found.
	 */
	private interface ReadOperations<T> {
		Cursor query(@NonNull SQLiteDatabase db) throws Exception;

		@Nullable
		T read(@NonNull Cursor cursor) throws Exception;
	}


	/**
	 * Returning null rolls back everything modify did; any non-null value commits.
	 */
	private interface ModifyOperations<T> {
		@Nullable
		T modify(@NonNull SQLiteDatabase db) throws Exception;
	}

	/**
	 * For reads that fill outside state, as getMap does; read always returns READ_SUCCESSFUL,
	 * which callers may ignore.
	 */
	private abstract static class SimpleReadOperations implements ReadOperations<Boolean> {
		@Nullable
		@Override
		public Boolean read(@NonNull Cursor cursor) throws Exception {
			doReadOperations(cursor);
			return READ_SUCCESSFUL;
		}

		public abstract void doReadOperations(@NonNull Cursor cursor) throws Exception;
	}

	/////////////// VK ///////////////////////

	private static final String SQL_CREATE_VK_AVATARS =
			"CREATE TABLE vk_avatars (uid TEXT,url TEXT);";

	private static final String TABLE_VK_AVATARS = "vk_avatars";
	private static final String COLUMN_VK_AVATARS_UID = "uid";
	private static final String COLUMN_VK_AVATARS_URL = "url";

    /////////////// tasks ///////////////////////

	private static final String SQL_CREATE_TASKS =
			"CREATE TABLE tasks (key TEXT UNIQUE,data BLOB );";

	/**
	 * key is UNIQUE, which savePersistTask relies on for its insert-or-update.
	 */
	private static final String TABLE_TASKS = "tasks";
	private static final String COLUMN_TASKS_KEY = "key";
	private static final String COLUMN_TASKS_DATA = "data";

	/////////////// offline files ///////////////////////

	private static final String SQL_CREATE_OFFLINE_FILES =
			"CREATE TABLE offline_files (offline_file_key TEXT UNIQUE,offline_file_object_type TEXT,offline_file_is_for_verimatrix_user INTEGER,offline_file TEXT);";

	/**
	 * offline_file_key is UNIQUE, the basis of putOrUpdateOfflineFile's insert-or-update; the
	 * whole object is kept as JSON in offline_file and the other columns copy fields of it.
	 */
	private static final String TABLE_OFFLINE_FILES = "offline_files";
	private static final String COLUMN_OFFLINE_FILE_KEY = "offline_file_key";
	private static final String COLUMN_OFFLINE_FILE_OBJECT_TYPE = "offline_file_object_type";
	private static final String COLUMN_OFFLINE_FILE_IS_FOR_VERIMATRIX_USER = "offline_file_is_for_verimatrix_user";
	private static final String COLUMN_OFFLINE_FILE = "offline_file";

	/**
	 * Queued insert-or-update keyed by file.getKey(): on an existing key the insert is ignored and
	 * the row is then updated with the same values, so the latest JSON replaces the old one. The
	 * boolean field is stored as 1 or 0.
	 */
	@Override
	public void putOrUpdateOfflineFile(final OfflineFile file) {
		DB_EXECUTOR.execute(() -> {
            final Boolean offlineFilePutSuccess = doModifyOperations(new SimpleModifyOperations() {
                @Override
                public void doModifyOperations(@NonNull SQLiteDatabase db) throws Exception {
                    final ContentValues cv = new ContentValues();

                    Assert.assertNotNull(file);

                    final String key = file.getKey();
                    Assert.assertNotNull(key);
                    cv.put(COLUMN_OFFLINE_FILE_KEY, key);

                    final String objectType = file.getObjectType();
                    Assert.assertNotNull(objectType);
                    cv.put(COLUMN_OFFLINE_FILE_OBJECT_TYPE, objectType);

                    cv.put(COLUMN_OFFLINE_FILE_IS_FOR_VERIMATRIX_USER, file.isVerimatrixUser ? 1 : 0);

                    final String offlineFileString = Jsoner.toString(file);
                    Assert.assertNotNull(offlineFileString);
                    cv.put(COLUMN_OFFLINE_FILE, offlineFileString);
                    final long id = db.insertWithOnConflict(TABLE_OFFLINE_FILES, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
                    if (id == -1) {
                        final int rows = db.update(TABLE_OFFLINE_FILES, cv, COLUMN_OFFLINE_FILE_KEY + "=?", new String[]{key});
                        Assert.assertTrue(rows >= 0);
                    }
                }
            });
        });
	}

	/**
	 * Null or empty keys are ignored before anything is queued.
	 */
	@Override
	public void removeOfflineFile(final String offlineFileKey) {
		if (!TextUtils.isEmpty(offlineFileKey)) {
			DB_EXECUTOR.execute(() -> {
                final Boolean removeOfflineFileSuccess = doModifyOperations(new SimpleModifyOperations() {
                    @Override
                    public void doModifyOperations(@NonNull SQLiteDatabase db) throws Exception {
                        db.delete(TABLE_OFFLINE_FILES, COLUMN_OFFLINE_FILE_KEY + "=?", new String[]{offlineFileKey});
                    }
                });
            });
		}
	}

	/**
	 * Parses every stored JSON back into an OfflineFile in table order. A row that fails to parse
	 * or cast is not added, and its exception message goes to Assert; an empty table or a failed
	 * query gives null, not an empty list.
	 */
	@Override
	public List<OfflineFile> getAllOfflineFiles() {
		return 	doReadOperations(new ReadOperations<List<OfflineFile>>() {
            @Override
            public Cursor query(@NonNull final SQLiteDatabase db) throws Exception {
				return db.query(TABLE_OFFLINE_FILES, null, null, null, null, null, null);
            }

            @Override
            public List<OfflineFile> read(@NonNull final Cursor cursor) throws Exception {
            	final List<OfflineFile> array  = new ArrayList<>(cursor.getCount());
                do{
                    String offlineFileString = cursor.getString(cursor.getColumnIndex(COLUMN_OFFLINE_FILE));
                    try {
                        array.add((OfflineFile) Jsoner.read(offlineFileString));
                    }catch (Exception ex){
                        Assert.assertTrue(ex.getMessage(), false);
                    }
                }while (cursor.moveToNext());
                return array;
            }
        });
	}

}
