package com.g1.doc1;

import com.g1.doc1.util.CompareToHelper;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This is a general-purpose, timed, cache map.  Before an item is added to
 * the cache, it is marked with a timestamp.  When the item is fetched with
 * getValid, expired items are removed first and the result is returned.
 * By default the items are invalidated after 30 minutes.
 * 
 * This cache map supports OnRemoveCachedItem events which provide listener
 * interface methods for receiving events when items are being removed from the
 * cache.
 */
public class CacheMap implements Map {
  private long myInvalidateAfterMS;
  /**
   * Keys to values. myValues holds the same values wrapped with their key and insertion time.
   */
  private TreeMap myMap = new TreeMap();
  /**
   * Ordered oldest first, so removeExpired can stop at the first entry still inside the limit.
   */
  private SortedSet myValues = new TreeSet();
  /**
   * Keys to their records in myValues.
   */
  private TreeMap myRecords = new TreeMap();
  private OnRemoveCachedItem myOnRemoveCachedItem;
  /**
   * Put order, which orders records put in the same millisecond.
   */
  private long myNextSerial;
  
  /**
   * Default construct using 30-minute default invalidation.
   */
  public CacheMap
  ()
  {
    // 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
    this(1000L * 60L * 30L, null);
  }

  public CacheMap
  (final OnRemoveCachedItem onRemoveCachedItem)
  {
    this(1000L * 60L * 30L, onRemoveCachedItem);
  }
  
  public CacheMap
  (final long invalidateAfterMS)
  {
    this(invalidateAfterMS, null);
  }
 
  public CacheMap
  (final long invalidateAfterMS,
   final OnRemoveCachedItem onRemoveCachedItem)
  {
    myInvalidateAfterMS = invalidateAfterMS;
    myOnRemoveCachedItem = onRemoveCachedItem;
  }

  public void
  removeExpired
  ()
  {
    long curms = System.currentTimeMillis();
    for (Iterator i = myValues.iterator();i.hasNext();) {
      CacheValue cv = (CacheValue) i.next();
      // An entry whose age equals the limit exactly is kept.
      if ((curms - cv.timestampMS) <= myInvalidateAfterMS)
        break;
      // The listener can veto removal by returning false. The item then stays and later entries
      // are still checked.
      if (myOnRemoveCachedItem == null ||
          myOnRemoveCachedItem.removingCachedItem(cv.value)) {
        // Removes the entry of the key that this record was put under.
        myMap.remove(cv.key);
        myRecords.remove(cv.key);
        i.remove();
        if (myOnRemoveCachedItem != null)
          myOnRemoveCachedItem.removedCachedItem(cv.value);
      }
    }
  }
  
  public int
  size
  ()
  {
    return myMap.size();
  }
  
  public void 
  clear()
  {
    myMap.clear();
    myValues.clear();
    myRecords.clear();
  }
  
  public boolean 
  isEmpty()
  {
    return myMap.isEmpty();
  }
  
  public boolean 
  containsKey
  (final Object key)
  {
    return myMap.containsKey(key);
  }
  
  public boolean 
  containsValue
  (final Object value)
  {
    return myMap.containsValue(value);
  }
  
  public Collection 
  values()
  {
    return myMap.values();
  }
  
  public void 
  putAll
  (final Map t)
  {
    for (Iterator i = t.entrySet().iterator();i.hasNext();) {
      Map.Entry me = (Map.Entry) i.next();
      put(me.getKey(), me.getValue());
    }
  }
  
  public Set 
  entrySet()
  {
    return myMap.entrySet();
  }
  
  public Set 
  keySet()
  {
    return myMap.keySet();
  }
  
  /**
   * Only this accessor expires entries. get returns whatever is stored, however old.
   */
  public Object 
  getValid
  (final Object key)
  {
    removeExpired();
    return get(key);
  }

  public Object 
  get
  (final Object key)
  {
    return myMap.get(key);
  }
  
  public Object 
  remove
  (final Object key)
  {
    // The key's record goes too, so it can neither expire the key's next put nor linger.
    Object cv = myRecords.remove(key);
    if (cv != null)
      myValues.remove(cv);
    return myMap.remove(key);
  }
  
  public Object 
  put
  (final Object key,
   final Object value)
  {
    Object oldValue = remove(key);
    // The timestamp is taken now, so this value's age counts from this put.
    CacheValue cv = new CacheValue(key, value);
    myValues.add(cv);
    myRecords.put(key, cv);
    myMap.put(key, value);
    return oldValue;
  }
  
  protected class CacheValue
          implements Comparable {
    public Object key;
    public Object value;
    public long timestampMS;
    public long serial;
    
    public CacheValue
    (final Object key,
     final Object value)
    {
      this.key = key;
      this.value = value;
      timestampMS = System.currentTimeMillis();
      serial = myNextSerial++;
    }
    
    public int
    compareTo
    (final Object o /* CacheValue */)
    {
      CacheValue other = (CacheValue) o;
      // Equal timestamps fall back to put order, so no two records count as one in the TreeSet.
      int res = CompareToHelper.compareTo(timestampMS, other.timestampMS);
      if (res == 0)
        res = CompareToHelper.compareTo(serial, other.serial);
      return res;
    }
        
  } // CacheValue
  
  /**
   * removingCachedItem runs before removal and can return false to keep the item.
   * removedCachedItem runs after the item is removed.
   */
  public interface OnRemoveCachedItem {
    public boolean removingCachedItem(Object value);
    public void removedCachedItem(Object value);
  } // OnRemoveCachedItem
  
} // CacheMap
