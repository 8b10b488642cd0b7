/*
 * Spring MVC configuration that places the user token interceptor in front of user endpoints and
 * serves files from a local directory. Both file settings come from properties with no defaults,
 * so startup fails if either cannot be resolved.
 */
package com.yn.supplier.web;

import com.yn.supplier.web.controller.base.UserTokenInterceptor;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
public class WebConfiguration extends WebMvcConfigurerAdapter {

    @Autowired
    private UserTokenInterceptor userTokenInterceptor;

    @Value("${file.local_path}")
    private String localPath;

    @Value("${file.local_prefix}")
    private String localPrefix;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Only requests under /supplier/user/ pass through the interceptor. No other path is
        // registered for it here.
        registry.addInterceptor(userTokenInterceptor).addPathPatterns("/supplier/user/**");
    }

    // mvc 上传模式: 本程序在 file.local_prefix 下提供 file.local_path 中的文件
    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        registry.addResourceHandler(StringUtils.appendIfMissing(localPrefix, "/") + "**")
                .addResourceLocations("file:" + StringUtils.appendIfMissing(new File(localPath).getAbsolutePath(), "/"));
    }
}
