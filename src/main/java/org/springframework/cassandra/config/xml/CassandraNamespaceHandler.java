/*
 * Registers one parser per XML element name, so Spring's XML reader can turn cluster, session and
 * template elements into bean definitions.
 */
package org.springframework.cassandra.config.xml;

import org.springframework.beans.factory.xml.NamespaceHandlerSupport;

/**
 * Namespace handler for configuring cluster, session and template.
 */
public class CassandraNamespaceHandler extends NamespaceHandlerSupport {

    @Override
    public void init() {
        registerBeanDefinitionParser("cluster", new CassandraCqlClusterParser());
        registerBeanDefinitionParser("session", new CassandraCqlSessionParser());
        registerBeanDefinitionParser("template", new CassandraCqlTemplateParser());
    }
}
