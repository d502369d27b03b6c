package org.evdevel.sqldroid;

import org.sqldroid.SQLDroidDriver;

/**
 * GameImpl加载的JDBC驱动名；交给SQLDroid（加载时SQLDroidDriver自行注册）
 */
public class SqldroidDriver extends SQLDroidDriver {
}
