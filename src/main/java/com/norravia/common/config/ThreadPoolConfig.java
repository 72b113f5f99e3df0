/*
 * Provides the executor that runs tasks: a fixed pool of eight threads in front of a bounded queue
 * of 64.
 */
package com.norravia.common.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 任务执行线程池，TaskJob按阻塞队列的剩余容量取任务
 */
@Configuration
public class ThreadPoolConfig {

    private static final int CORE_POOL_SIZE = 8;
    private static final int QUEUE_CAPACITY = 64;

    @Bean
    public ThreadPoolTaskExecutor dsmsExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(CORE_POOL_SIZE);
        // Max equals core, so the pool never grows; with 8 threads busy and 64 tasks queued,
        // further submissions are rejected by the executor.
        executor.setMaxPoolSize(CORE_POOL_SIZE);
        executor.setQueueCapacity(QUEUE_CAPACITY);
        executor.setThreadNamePrefix("dsms-task-");
        return executor;
    }
}
