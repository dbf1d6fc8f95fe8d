package org.springframework.cassandra.support;

import com.datastax.driver.core.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Convenient super class for application classes that use Cassandra.
 *
 * <p/>
 * Requires a {@link Session} to be set, providing access to a property for
 * subclasses.
 *
 */
public class CassandraAccessor implements InitializingBean {

    /**
     * Logger available to subclasses.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    private Session session;

    /**
     * A default translator is created, so setting one is optional.
     */
    private CassandraExceptionTranslator exceptionTranslator = new CassandraExceptionTranslator();

    public void setExceptionTranslator(CassandraExceptionTranslator exceptionTranslator) {
        this.exceptionTranslator = exceptionTranslator;
    }

    /**
     * @return the exceptionTranslator
     */
    public CassandraExceptionTranslator getExceptionTranslator() {
        return exceptionTranslator;
    }

    @Override
    public void afterPropertiesSet() {
        // Fails bean startup when setSession was never called, since the field starts out null.
        Assert.notNull(session);
    }

    /**
     * Logs at debug level with slf4j placeholders; spring-cql's CqlTemplate calls it for each query.
     */
    protected void logDebug(String logMsg, Object... objects) {
        if (logger.isDebugEnabled()) {
            logger.debug(logMsg, objects);
        }
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        // Rejects null at injection time, so the error surfaces where the session is set.
        Assert.notNull(session);
        this.session = session;
    }

}
