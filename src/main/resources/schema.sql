CREATE TABLE IF NOT EXISTS task (
    id                 INT AUTO_INCREMENT PRIMARY KEY,
    task_name          VARCHAR(64),
    task_type          VARCHAR(32),
    task_status        INT,
    task_message       VARCHAR(255),
    task_param         TEXT,
    task_start_time    DATETIME,
    task_end_time      DATETIME,
    task_error_message VARCHAR(1024),
    is_exclusive       INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS step (
    id                 INT AUTO_INCREMENT PRIMARY KEY,
    task_id            INT,
    step_name          VARCHAR(64),
    step_type          VARCHAR(64),
    step_status        INT,
    step_message       VARCHAR(255),
    step_param         TEXT,
    step_start_time    DATETIME,
    step_end_time      DATETIME,
    step_error_message VARCHAR(1024)
);

-- the bound storage cluster (status 1: ClusterStatusEnum.BIND)
CREATE TABLE IF NOT EXISTS cluster (
    id              INT AUTO_INCREMENT PRIMARY KEY,
    cluster_address VARCHAR(64)  NOT NULL,
    cluster_port    INT          NOT NULL,
    user_name       VARCHAR(64)  NOT NULL,
    user_key        VARCHAR(128) NOT NULL,
    admin_key       VARCHAR(128) NOT NULL,
    status          TINYINT      NOT NULL DEFAULT 0
);
