CREATE TABLE songs (list_title TEXT NOT NULL, url TEXT, title TEXT, artist TEXT, duration TEXT, image TEXT)
