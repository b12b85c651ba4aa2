-- Rows of the show EXPO2026 as of sync 1 (the cfg_detail title "Name|N" gives that number).
INSERT INTO cfg_detail VALUES ('CFG1', 'EXPO2026', 308, 1, 1, 'Expo 2026|1');

-- Floor plans (type 979), stored out of display order; HALLX is inactive.
INSERT INTO sup_mast (key_id, show_id, type, active, title, display_order, updated) VALUES
    ('HALLB', 'EXPO2026', 979, 1, 'Hall B', 2, '2026-07-01'),
    ('HALLA', 'EXPO2026', 979, 1, 'Hall A', 1, '2026-07-01'),
    ('PATIO', 'EXPO2026', 979, 1, 'Outdoor Patio', 3, '2026-07-01'),
    ('HALLX', 'EXPO2026', 979, 0, 'Closed Hall', 4, '2026-07-01');

-- Canvas (sub_type 9) and colours (sub_type 11: sold, hold, available, reserved, selected, border).
INSERT INTO inv_mast (key_id, show_id, type, sub_type, active, parent_key, size_x, size_y, updated) VALUES
    ('CANVAS_A', 'EXPO2026', 619, 9, 1, 'HALLA', 1000, 600, '2026-07-01'),
    ('CANVAS_B', 'EXPO2026', 619, 9, 1, 'HALLB', 800, 800, '2026-07-01');
INSERT INTO inv_mast (key_id, show_id, type, sub_type, active, parent_key, custom_text1, custom_text2,
    custom_text3, custom_text4, custom_text5, custom_text6, updated) VALUES
    ('COLORS_A', 'EXPO2026', 619, 11, 1, 'HALLA', '#C62828', '#F9A825', '#2E7D32', '#6A1B9A', '#1565C0', '#000000', '2026-07-01'),
    ('COLORS_B', 'EXPO2026', 619, 11, 1, 'HALLB', '#C62828', '#F9A825', '#2E7D32', '#6A1B9A', '#1565C0', '#000000', '2026-07-01');

-- Booths (sub_type 1): status 2 sold, 1 available; 104 has no custom_text1 and 105 status 3.
INSERT INTO inv_mast (key_id, show_id, type, sub_type, active, parent_key, booth_no, title, loc_x, loc_y,
    size_x, size_y, status, custom_text1, updated) VALUES
    ('B101', 'EXPO2026', 619, 1, 1, 'HALLA', '101', 'Booth 101', 50, 50, 200, 150, 2, 'booth', '2026-07-01'),
    ('B102', 'EXPO2026', 619, 1, 1, 'HALLA', '102', 'Booth 102', 300, 50, 200, 150, 1, 'booth', '2026-07-01'),
    ('B103', 'EXPO2026', 619, 1, 1, 'HALLA', '103', 'Booth 103', 550, 50, 200, 150, 1, 'booth', '2026-07-01'),
    ('B104', 'EXPO2026', 619, 1, 1, 'HALLA', '104', 'Booth 104', 50, 300, 200, 150, 1, NULL, '2026-07-01'),
    ('B105', 'EXPO2026', 619, 1, 1, 'HALLA', '105', 'Booth 105', 300, 300, 200, 150, 3, 'booth', '2026-07-01'),
    ('B201', 'EXPO2026', 619, 1, 1, 'HALLB', '201', 'Booth 201', 100, 100, 300, 300, 2, 'booth', '2026-07-01');

-- Exhibitors (con_parent type 623) and their booths (con_detail type 407).
INSERT INTO con_parent VALUES
    ('ACME', 'EXPO2026', 623, 1, NULL, 2, 'Acme Tools'),
    ('GLOBEX', 'EXPO2026', 623, 1, NULL, 2, 'Globex Energy');
INSERT INTO con_detail VALUES
    ('D101', 'EXPO2026', 407, 1, 'ACME', '101', 2),
    ('D201', 'EXPO2026', 407, 1, 'GLOBEX', '201', 2);
